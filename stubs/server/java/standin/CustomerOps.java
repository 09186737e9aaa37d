/*
 * Stand-in (stubs/server) operations of customers, employees, sale points and business groups, all on
 * myservice.asmx. Customers (ctype 1) are rows of customer; employees (ctype 5) are rows of users, so
 * they sign in with what was saved. A user id is taken once across both.
 */
package standin;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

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

        s.operation(my, "SavePosCustomer", p -> {
            s.update("INSERT INTO salepoint(cname, proprietor, countertypeid, talukaname, talukaid, areaname, areaid, address, mobile, email,"
                    + " creditlimit, userid, createddate, opening, target, status, photo, gpslocation, gpslatitude, gpslongitude, regionid,"
                    + " companyid) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CASE WHEN ? = '' THEN '' ELSE ? END, ?, ?, ?, ?, ?)",
                    salePoint(p, p.get("companyid")));
            return "SUCCESS: Sale Point " + p.get("cname") + " saved";
        });

        s.operation(my, "UpdatePosCustomer", p -> s.update("UPDATE salepoint SET cname = ?, proprietor = ?, countertypeid = ?, talukaname = ?,"
                + " talukaid = ?, areaname = ?, areaid = ?, address = ?, mobile = ?, email = ?, creditlimit = ?, userid = ?, createddate = ?,"
                + " opening = ?, target = ?, status = ?, photo = CASE WHEN ? = '' THEN photo ELSE ? END, gpslocation = ?, gpslatitude = ?, gpslongitude = ?,"
                + " regionid = ? WHERE cid = ? AND companyid = ?", salePoint(p, p.get("cid"), p.get("companyid"))) > 0
                ? "SUCCESS: Sale Point " + p.get("cname") + " updated" : "FAIL: Sale Point not found");

        // the sale points of an area and counter type; type, area, taluka and region by name as well
        s.operation(my, "GetCounterReport", p -> s.json("SELECT COALESCE(t.name, '') AS ctype, sp.cid, sp.cname, sp.areaname AS \"City\","
                + " sp.mobile, sp.photo, sp.proprietor, sp.gpslatitude, sp.gpslocation, sp.gpslongitude, sp.talukaname AS tal, sp.email,"
                + " sp.regionid AS regioncode, COALESCE(r.regionname, '') AS regionname FROM salepoint sp"
                + " LEFT JOIN countertype t ON CAST(t.id AS VARCHAR) = sp.countertypeid LEFT JOIN region r ON CAST(r.id AS VARCHAR) = sp.regionid"
                + " WHERE sp.companyid = ? AND sp.areaid = ? AND sp.countertypeid = ? ORDER BY sp.cid",
                p.get("companyid"), p.get("areaid"), p.get("countertypeid")));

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
    private static String region(SoapStandIn s, Map<String, String> p) throws SQLException {
        String name = s.value("SELECT regionname FROM region WHERE companyid = ? AND CAST(id AS VARCHAR) = ?", p.get("companyid"), p.get("region"));
        return name != null ? name : p.get("region");
    }

    /** A sale point's fields as the add and edit forms send them; an empty photo keeps the one stored. */
    private static Object[] salePoint(Map<String, String> p, String... more) {
        List<Object> args = new ArrayList<>();
        for (String name : ("cname proprietor countertypeid talukaname talukaid areaname areaid address mobile email creditlimit userid"
                + " date opening target status photo photo gpslocation gpslatitude gpslongitude regionid").split(" ")) {
            args.add(p.get(name));
        }
        args.addAll(Arrays.asList(more));
        return args.toArray();
    }
}
