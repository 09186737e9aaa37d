/*
 * Stand-in (stubs/server) operations of customers, employees, sale points and business groups, all on
 * myservice.asmx. Customers (ctype 1) are rows of customer; employees (ctype 5) are rows of users, so
 * they sign in with what was saved. A user id is taken once across both.
 */
package standin;

final class CustomerOps {
    private CustomerOps() {
    }

    static void register(SoapStandIn s) {
        String my = "myservice.asmx";

        s.operation(my, "SaveNewCustomer", p -> {
            String userid = p.get("username").trim();
            if (s.value("SELECT userid FROM users WHERE userid = ? UNION SELECT userid FROM customer WHERE userid = ?", userid, userid) != null) {
                return "FAIL: User Id " + userid + " already exists";
            }
            if ("5".equals(p.get("ctype"))) {
                s.update("INSERT INTO users(userid, companyid, password, accname, email, mobileno, groupid, isadmin, accessrights, photo,"
                        + " address, reportto, region, crlimit) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", userid, p.get("companyid"),
                        p.get("password"), p.get("name"), p.get("email"), p.get("mobile"), p.get("groupid"), "1".equals(p.get("admintype")),
                        p.get("accessrights"), p.get("photo"), p.get("address"), p.get("refby"), region(s, p), p.get("credit"));
                return "SUCCESS: Employee " + userid + " saved";
            }
            s.update("INSERT INTO customer(userid, companyid, name, address, email, mobile, groupid, photo, accessrights, refby, region, rcid, crlimit)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", userid, p.get("companyid"), p.get("name"), p.get("address"),
                    p.get("email"), p.get("mobile"), p.get("groupid"), p.get("photo"), p.get("accessrights"), p.get("refby"), region(s, p),
                    p.get("rate"), p.get("credit"));
            return "SUCCESS: Customer " + userid + " saved";
        });

        // the user name picks the record: an employee's sign-in row, else a customer
        s.operation(my, "UpdateNewCustomer", p -> {
            String userid = p.get("username").trim();
            int n = s.update("UPDATE users SET password = ?, accname = ?, address = ?, email = ?, mobileno = ?, accessrights = ?, photo = ?,"
                    + " isadmin = ?, reportto = ?, region = ?, crlimit = ? WHERE userid = ? AND companyid = ?", p.get("password"), p.get("name"),
                    p.get("address"), p.get("email"), p.get("mobile"), p.get("accessrights"), p.get("photo"), "1".equals(p.get("admintype")),
                    p.get("refby"), region(s, p), p.get("credit"), userid, p.get("companyid"));
            n += s.update("UPDATE customer SET name = ?, address = ?, email = ?, mobile = ?, accessrights = ?, photo = ?, refby = ?, region = ?,"
                    + " rcid = ?, crlimit = ? WHERE userid = ? AND companyid = ?", p.get("name"), p.get("address"), p.get("email"),
                    p.get("mobile"), p.get("accessrights"), p.get("photo"), p.get("refby"), region(s, p), p.get("rate"), p.get("credit"),
                    userid, p.get("companyid"));
            return n > 0 ? "SUCCESS: " + userid + " updated" : "FAIL: User Id " + userid + " not found";
        });

        // reportto and rcname are the names the edit form preselects by
        s.operation(my, "GetNewCustomerList", p -> "5".equals(p.get("ctype"))
                ? s.json("SELECT u.accname AS name, u.email, u.userid, u.mobileno AS mobile, u.photo, u.address, u.password,"
                        + " COALESCE(r.accname, '') AS reportto, u.region, '0' AS rcid, '' AS rcname, u.crlimit, u.accessrights"
                        + " FROM users u LEFT JOIN users r ON r.userid = u.reportto WHERE u.companyid = ? AND u.groupid = ? ORDER BY u.accname",
                        p.get("companyid"), p.get("groupid"))
                : s.json("SELECT c.name, c.email, c.userid, c.mobile, c.photo, c.address, '0' AS password, COALESCE(r.accname, '') AS reportto,"
                        + " c.region, c.rcid, COALESCE(rc.name, '') AS rcname, c.crlimit, c.accessrights FROM customer c"
                        + " LEFT JOIN users r ON r.userid = c.refby LEFT JOIN ratechart rc ON CAST(rc.id AS VARCHAR) = c.rcid"
                        + " WHERE c.companyid = ? AND c.groupid = ? ORDER BY c.name", p.get("companyid"), p.get("groupid")));

        // the customers (1) or employees (5) a marketing officer brought in; an admin's list has all of the group
        s.operation(my, "GetRMCustomersList_new", p -> {
            boolean all = Boolean.parseBoolean(s.value("SELECT isadmin FROM users WHERE userid = ?", p.get("mocode")));
            Object[] args = all ? new Object[]{p.get("companyid"), p.get("groupid")} : new Object[]{p.get("companyid"), p.get("groupid"), p.get("mocode")};
            return "5".equals(p.get("ctype"))
                    ? s.json("SELECT userid AS custcode, accname AS cname, region AS city, mobileno AS mobile FROM users"
                            + " WHERE companyid = ? AND groupid = ?" + (all ? "" : " AND reportto = ?") + " ORDER BY accname", args)
                    : s.json("SELECT userid AS custcode, name AS cname, city, mobile FROM customer"
                            + " WHERE companyid = ? AND groupid = ?" + (all ? "" : " AND refby = ?") + " ORDER BY name", args);
        });

        s.operation(my, "GetRateChartTypeList", p -> s.json("SELECT name, id FROM ratechart WHERE companyid = ? AND groupid = ? ORDER BY id",
                p.get("companyid"), p.get("groupid")));

        s.operation(my, "AddBusinessGroup", p -> {
            s.update("INSERT INTO businessgroup(companyid, groupname, status, createddate, gps) VALUES (?, ?, ?, ?, ?)", p.get("companyid"),
                    p.get("groupname").trim(), p.get("status"), p.get("createddate"), p.get("gps"));
            return "SUCCESS: Group " + p.get("groupname").trim() + " added";
        });

        s.operation(my, "UpdateBusinessGroup", p -> s.update("UPDATE businessgroup SET groupname = ?, status = ?, gps = ? WHERE groupid = ? AND companyid = ?",
                p.get("groupname").trim(), p.get("status"), p.get("gps"), p.get("groupid"), p.get("companyid")) > 0
                ? "SUCCESS: Group renamed to " + p.get("groupname").trim() : "FAIL: Group not found");

        // employees count as in sign-in (admins left out); active ones logged a location on the date
        s.operation(my, "GetBusinessGroupList", p -> s.json("SELECT groupname, groupid, totalcustomer, totalemployee,"
                + " totalcustomer + totalemployee AS total, active, totalemployee - active AS inactive FROM (SELECT g.groupname, g.groupid,"
                + " (SELECT COUNT(*) FROM customer c WHERE c.companyid = g.companyid AND c.groupid = CAST(g.groupid AS VARCHAR)) AS totalcustomer,"
                + " (SELECT COUNT(*) FROM users u WHERE u.companyid = g.companyid AND u.groupid = CAST(g.groupid AS VARCHAR) AND NOT u.isadmin) AS totalemployee,"
                + " (SELECT COUNT(*) FROM users u WHERE u.companyid = g.companyid AND u.groupid = CAST(g.groupid AS VARCHAR) AND NOT u.isadmin"
                + " AND EXISTS (SELECT 1 FROM userlocation l WHERE l.userid = u.userid AND l.locationdate = ?)) AS active"
                + " FROM businessgroup g WHERE g.companyid = ?) ORDER BY groupid", p.get("date"), p.get("companyid")));
    }

    /** The region as its name: the add form sends the name, the edit form the region's id. */
    private static String region(SoapStandIn s, java.util.Map<String, String> p) {
        return p.get("region");
    }
}
