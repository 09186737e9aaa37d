/*
 * Stand-in (stubs/server) operations of travel, category and online expenses, expense types and expense reports.
 * Category expenses (myservice.asmx SaveExpensesUsingSqlite) and online expenses (ExpenseServices.asmx SaveExpenses)
 * are one store, table expense; the reports sum it. Date ranges are taken in either order.
 */
package standin;

import java.util.Map;

final class ExpenseOps {
    private ExpenseOps() {
    }

    private static final String DAY = "PARSEDATETIME(e.expdate, 'dd/MM/yyyy')";
    private static final String RANGE = " AND " + DAY + " BETWEEN LEAST(PARSEDATETIME(?, 'dd/MM/yyyy'), PARSEDATETIME(?, 'dd/MM/yyyy'))"
            + " AND GREATEST(PARSEDATETIME(?, 'dd/MM/yyyy'), PARSEDATETIME(?, 'dd/MM/yyyy'))";
    private static final String USERNAME = " JOIN users u ON u.userid = e.userid";

    static void register(SoapStandIn s) {
        String my = "myservice.asmx";
        String exp = "ExpenseServices.asmx";

        // a known id updates that travel expense and answers it again; "0" adds one and answers the new id
        s.operation(my, "SaveTravelExpenseSqlite", p -> {
            Object[] values = {p.get("userid"), p.get("fdate"), p.get("ftime"), p.get("fromplace"), p.get("tdate"), p.get("ttime"),
                    p.get("toplace"), p.get("distance"), p.get("bus"), p.get("rail"), p.get("taxi"), p.get("dacost"), p.get("othercost"),
                    p.get("totalcost"), p.get("comment"), p.get("latitude"), p.get("longitude"), p.get("locationname"), p.get("companyid"),
                    p.get("expid").trim()};
            String columns = "userid = ?, fdate = ?, ftime = ?, fromplace = ?, tdate = ?, ttime = ?, toplace = ?, distance = ?, bus = ?,"
                    + " rail = ?, taxi = ?, dacost = ?, othercost = ?, totalcost = ?, comment = ?, latitude = ?, longitude = ?, locationname = ?";
            if (s.update("UPDATE travelexpense SET " + columns + " WHERE companyid = ? AND expid = ?", values) > 0) {
                return p.get("expid").trim();
            }
            s.update("INSERT INTO travelexpense SET " + columns + ", companyid = ?", java.util.Arrays.copyOf(values, values.length - 1));
            return s.value("SELECT MAX(expid) FROM travelexpense");
        });

        s.operation(my, "DeleteTravelExpense", p -> s.update("DELETE FROM travelexpense WHERE expid = ? AND companyid = ?",
                p.get("expid").trim(), p.get("companyid")) > 0 ? "SUCCESS" : "Expense not found");

        s.operation(my, "SaveExpensesUsingSqlite", p -> saveExpense(s, p, p.get("expid").trim()));
        s.operation(exp, "SaveExpenses", p -> saveExpense(s, p, "0"));

        s.operation(my, "DeleteExpenses", p -> s.update("DELETE FROM expense WHERE id = ? AND companyid = ?",
                p.get("expid").trim(), p.get("companyid")) > 0 ? "SUCCESS" : "Expense not found");

        s.operation(exp, "GetExpensesList", p -> s.json("SELECT e.title, e.amount AS \"Amount\", e.photo, e.details, e.id, e.expdate"
                + " FROM expense e WHERE e.companyid = ? AND e.userid = ?" + RANGE + " ORDER BY " + DAY + ", e.id",
                p.get("companyid"), p.get("userid"), p.get("todate"), p.get("fromdate"), p.get("todate"), p.get("fromdate")));

        s.operation(my, "SaveExpenseType", p -> {
            s.update("INSERT INTO expensetype(companyid, typename) VALUES (?, ?)", p.get("companyid"), p.get("exptype").trim());
            return "Expense Type Saved";
        });

        // reports of the company's expenses: totalemployee counts the users of a row, totalamount sums the amounts
        String totals = "SELECT %s AS expdatestr, COUNT(DISTINCT e.userid) AS totalemployee, SUM(e.amount) AS totalamount,"
                + " %s AS username, %s AS userid FROM expense e" + USERNAME + " WHERE e.companyid = ?";
        s.operation(my, "GetExpenseReportDateList", p -> s.json(String.format(totals, "e.expdate", "''", "''") + RANGE
                + " GROUP BY e.expdate ORDER BY MIN(" + DAY + ")", range(p, p.get("companyid"))));
        s.operation(my, "GetExpenseReportEmployeewiseList", p -> s.json(String.format(totals, "''", "MIN(u.accname)", "e.userid") + RANGE
                + " GROUP BY e.userid ORDER BY e.userid", range(p, p.get("companyid"))));
        s.operation(my, "GetExpenseReportEmpSelectedDateList", p -> s.json(String.format(totals, "e.expdate", "MIN(u.accname)", "e.userid")
                + " AND e.userid = ?" + RANGE + " GROUP BY e.expdate, e.userid ORDER BY MIN(" + DAY + ")",
                range(p, p.get("companyid"), p.get("userid"))));
        s.operation(my, "GetExpenseReportDateSelectedDateList", p -> s.json(String.format(totals, "e.expdate", "MIN(u.accname)", "e.userid")
                + " AND e.expdate = ? GROUP BY e.expdate, e.userid ORDER BY e.userid", p.get("companyid"), p.get("date")));
        SoapStandIn.Operation items = p -> s.json("SELECT e.expdate AS expdatestr, '1' AS totalemployee, e.amount AS totalamount,"
                + " u.accname AS username, e.userid, e.photo, e.title, e.details FROM expense e" + USERNAME
                + " WHERE e.companyid = ? AND e.userid = ? AND e.expdate = ? ORDER BY e.id", p.get("companyid"), p.get("userid"), p.get("date"));
        s.operation(my, "GetExpenseReportEmployeeFullList", items);
        s.operation(my, "GetExpenseReportDateEmployeeFullList", items);
    }

    private static Object[] range(Map<String, String> p, Object... first) {
        Object[] args = java.util.Arrays.copyOf(first, first.length + 4);
        args[first.length] = p.get("todate");
        args[first.length + 1] = p.get("fromdate");
        args[first.length + 2] = p.get("todate");
        args[first.length + 3] = p.get("fromdate");
        return args;
    }

    // a known id updates that expense and answers it again; otherwise a new one is added and its id answered
    private static String saveExpense(SoapStandIn s, Map<String, String> p, String expid) throws Exception {
        Object[] values = {p.get("userid"), p.get("expdate"), p.get("title"), p.get("details"), p.get("photo"), p.get("amt"),
                p.get("exptype"), p.get("latitude"), p.get("longitude"), p.get("locationname"), p.get("refby"), p.get("companyid"), expid};
        String columns = "userid = ?, expdate = ?, title = ?, details = ?, photo = ?, amount = ?, exptype = ?, latitude = ?,"
                + " longitude = ?, locationname = ?, refby = ?";
        if (s.update("UPDATE expense SET " + columns + " WHERE companyid = ? AND id = ?", values) > 0) {
            return expid;
        }
        s.update("INSERT INTO expense SET " + columns + ", companyid = ?", java.util.Arrays.copyOf(values, values.length - 1));
        return s.value("SELECT MAX(id) FROM expense");
    }
}
