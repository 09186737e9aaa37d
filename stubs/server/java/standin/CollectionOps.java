/*
 * Stand-in (stubs/server) operations of collections and collection reports, all on myservice.asmx.
 * Report ranges run from todate (the start) to fromdate (the end), dates as dd/MM/yyyy text.
 */
package standin;

import java.util.Arrays;

final class CollectionOps {
    private static final String RANGE = " AND " + SoapStandIn.inRange("c.cdatestr");
    private static final String LIST = "SELECT collid, cdatestr, pname, pcode, comment, ctype, ddchequeno, ddchequedatestr, amount, refby, status"
            + " FROM collection c WHERE companyid = ? AND userid = ? AND cdatestr = ?";

    private CollectionOps() {
    }

    static void register(SoapStandIn s) {
        String my = "myservice.asmx";

        // a row the server already has (its collid) is written over; any other is added; the reply is its collid
        s.operation(my, "SaveCollectionUsingSqlite", p -> {
            Object[] values = {p.get("userid"), p.get("cdatestr"), p.get("pname"), p.get("pcode"), p.get("comment"), p.get("ctype"),
                    p.get("ddchequeno"), p.get("ddchequedatestr"), p.get("amount").trim(), p.get("photo"), p.get("refby"),
                    p.get("latitude"), p.get("longitude"), p.get("cityname"), p.get("status"), p.get("companyid")};
            String collid = p.get("collid").trim();
            Object[] withId = Arrays.copyOf(values, values.length + 1);
            withId[values.length] = collid;
            if (collid.matches("\\d+") && s.update("UPDATE collection SET userid = ?, cdatestr = ?, pname = ?, pcode = ?, comment = ?,"
                    + " ctype = ?, ddchequeno = ?, ddchequedatestr = ?, amount = ?, photo = ?, refby = ?, latitude = ?, longitude = ?,"
                    + " cityname = ?, status = ? WHERE companyid = ? AND collid = ?", withId) > 0) {
                return collid;
            }
            s.update("INSERT INTO collection(userid, cdatestr, pname, pcode, comment, ctype, ddchequeno, ddchequedatestr, amount, photo,"
                    + " refby, latitude, longitude, cityname, status, companyid) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values);
            return s.value("SELECT MAX(collid) FROM collection");
        });

        s.operation(my, "DeleteMCollection", p ->
                s.update("DELETE FROM collection WHERE companyid = ? AND userid = ? AND CAST(collid AS VARCHAR) = ?",
                        p.get("companyid"), p.get("userid"), p.get("collid")) > 0 ? "SUCCESS" : "FAIL: Collection not found");

        s.operation(my, "GetMCollectionList", p -> s.json(LIST + " ORDER BY collid", p.get("companyid"), p.get("userid"), p.get("date")));
        s.operation(my, "GetMCollectionList_Pending", p -> s.json(LIST + " AND status = '0' ORDER BY collid",
                p.get("companyid"), p.get("userid"), p.get("date")));
        s.operation(my, "GetMCollectionList_Submitted", p -> s.json(LIST + " AND status <> '0' ORDER BY collid",
                p.get("companyid"), p.get("userid"), p.get("date")));

        // totals of the range per party (its code as "userid") and per employee, over the users of the group
        s.operation(my, "GetPartyWiseMCollectionList", p -> s.json("SELECT MIN(c.pcode) AS userid, c.pname, SUM(c.amount) AS amount"
                + " FROM collection c JOIN users u ON u.userid = c.userid WHERE c.companyid = ? AND u.groupid = ?" + RANGE
                + " GROUP BY c.pname ORDER BY c.pname", p.get("companyid"), p.get("groupid"), p.get("todate"), p.get("fromdate")));
        s.operation(my, "GetEmployeeReportList", p -> s.json("SELECT c.userid, u.accname AS pname, SUM(c.amount) AS amount"
                + " FROM collection c JOIN users u ON u.userid = c.userid WHERE c.companyid = ? AND u.groupid = ?" + RANGE
                + " GROUP BY c.userid, u.accname ORDER BY c.userid", p.get("companyid"), p.get("groupid"), p.get("todate"), p.get("fromdate")));

        // a party's collections of the range, one row each (cid: its collid)
        s.operation(my, "GetdateWisePartyReportList", p -> s.json("SELECT c.cdatestr, c.pcode, c.collid AS cid, c.amount, c.userid"
                + " FROM collection c WHERE c.companyid = ? AND c.pname = ?" + RANGE + " ORDER BY PARSEDATETIME(c.cdatestr, 'dd/MM/yyyy'), c.collid",
                p.get("companyid"), p.get("pname"), p.get("todate"), p.get("fromdate")));
        // an employee's totals of the range per date
        s.operation(my, "GetSelectedEmployeeReportList", p -> s.json("SELECT c.cdatestr, MIN(c.pcode) AS pcode, SUM(c.amount) AS amount"
                + " FROM collection c WHERE c.companyid = ? AND c.userid = ?" + RANGE + " GROUP BY c.cdatestr"
                + " ORDER BY PARSEDATETIME(c.cdatestr, 'dd/MM/yyyy')", p.get("companyid"), p.get("userid"), p.get("todate"), p.get("fromdate")));
        // an employee's totals of a date per party
        s.operation(my, "GetSelectedPartyWiseList", p -> s.json("SELECT MIN(pcode) AS pcode, pname, SUM(amount) AS amount FROM collection"
                + " WHERE companyid = ? AND userid = ? AND cdatestr = ? GROUP BY pname ORDER BY pname", p.get("companyid"), p.get("userid"), p.get("date")));
        // a party's collections by a user on a date; a cid other than 0 keeps that one
        s.operation(my, "GetSelectedPartyWiseList1", p -> s.json("SELECT pcode, pname, amount FROM collection WHERE companyid = ?"
                + " AND userid = ? AND pname = ? AND cdatestr = ? AND (? = 0 OR collid = ?) ORDER BY collid", p.get("companyid"),
                p.get("userid"), p.get("pname"), p.get("date"), Long.parseLong(p.get("cid")), Long.parseLong(p.get("cid"))));
    }
}
