/*
 * Stand-in (stubs/server) operations of visits, routes, counter types, areas, regions and visit reports.
 */
package standin;

final class VisitOps {
    // a visit with its type; the type of a follow-up ("6_" and a visit id) is none
    private static final String VISITS = " FROM visit v LEFT JOIN visittype t ON t.companyid = v.companyid AND CAST(t.id AS VARCHAR) = v.visitcategory";
    // a visit as the visit report detail and the visit list read it
    private static final String VISIT = "SELECT v.vdatestr, v.userid, v.companyid, v.vname, v.vaddress, v.mobile, v.comment, v.rating,"
            + " v.needfollowup AS \"needFollowup\", v.vid" + VISITS;
    // an earlier visit as a party of the follow-up list: its id is cid, the party's mobile its userid
    private static final String PARTY = "SELECT v.vid AS cid, v.vdatestr AS cdatestr, v.vname AS pname, v.comment, v.mobile AS userid,"
            + " v.photo, v.longitude, v.latitude, v.gpscityname, v.vaddress AS ddchequeno, COALESCE(t.visittypename, v.visitcategory)"
            + " AS ddchequedatestr, v.refby, v.visitcategory AS ctype" + VISITS
            + " WHERE v.companyid = ? AND (v.userid = ? OR v.userid IN (SELECT userid FROM users WHERE groupid = ?))";
    // todate is the range's start and fromdate its end
    private static final String RANGE = " AND " + SoapStandIn.inRange("v.vdatestr");
    // what each visit report counts
    private static final String[][] COUNTS = {{"", "visitcount", "TRUE"}, {"FollowUp", "followupcount", "v.needfollowup = '1'"},
            {"Positive", "positivecount", "t.visittypename = 'Positive'"}, {"Negative", "negativecount", "t.visittypename = 'Negative'"},
            {"Ideal", "idealcount", "t.visittypename = 'Ideal'"}};
    private static final String[] SAVED = {"userid", "vdatestr", "vname", "vaddress", "mobile", "comment", "rating", "needFollowup",
            "refby", "latitude", "longitude", "gpscityname", "visitcategory", "photo"};

    private VisitOps() {
    }

    static void register(SoapStandIn s) {
        String my = "myservice.asmx";

        // routes (talukas), areas (cities) of a route, counter types and marketing regions: one list
        // per company, each added by name
        s.operation(my, "GetTalukaList", p -> s.json("SELECT id, name FROM taluka WHERE companyid = ? ORDER BY id", p.get("companyid")));
        s.operation(my, "AddPosTaluka", p -> added(s.update("INSERT INTO taluka(companyid, name, userid) VALUES (?, ?, ?)",
                p.get("companyid"), p.get("talukaname"), p.get("userid"))));
        s.operation(my, "GetCityList", p -> s.json("SELECT id, name FROM city WHERE companyid = ? AND talukaid = ? ORDER BY id",
                p.get("companyid"), p.get("talukaid")));
        s.operation(my, "AddPosCity", p -> added(s.update("INSERT INTO city(companyid, talukaid, name, userid) VALUES (?, ?, ?, ?)",
                p.get("companyid"), p.get("talukaid"), p.get("cityname"), p.get("userid"))));
        s.operation(my, "GetCounterList", p -> s.json("SELECT id, name FROM countertype WHERE companyid = ? ORDER BY id", p.get("companyid")));
        s.operation(my, "AddCounterMaster", p -> added(s.update("INSERT INTO countertype(companyid, name) VALUES (?, ?)",
                p.get("companyid"), p.get("countername"))));
        s.operation(my, "GetMarketingRegionList", p -> s.json("SELECT id, regionname AS \"RegionName\" FROM region WHERE companyid = ? ORDER BY id",
                p.get("companyid")));
        s.operation(my, "AddPosRegion", p -> added(s.update("INSERT INTO region(companyid, regionname, userid) VALUES (?, ?, ?)",
                p.get("companyid"), p.get("regionname"), p.get("userid"))));

        s.operation(my, "GetVisitorsTypeList", p -> s.json("SELECT id, visittypename FROM visittype WHERE companyid = ? ORDER BY id", p.get("companyid")));

        // a visit id of "0" adds the visit; another updates that visit, or adds it when the service has
        // none by that id. The answer is the bare visit id.
        s.operation(my, "SaveVisitUsingSqlite", p -> {
            Object[] values = new Object[SAVED.length + 2];
            for (int i = 0; i < SAVED.length; i++) {
                values[i] = p.get(SAVED[i]);
            }
            values[SAVED.length] = p.get("companyid");
            values[SAVED.length + 1] = p.get("visitid").trim();
            String columns = String.join(", ", SAVED).replace("needFollowup", "needfollowup");
            if (s.update("UPDATE visit SET " + columns.replace(",", " = ?,") + " = ? WHERE companyid = ? AND CAST(vid AS VARCHAR) = ?", values) > 0) {
                return p.get("visitid").trim();
            }
            s.update("INSERT INTO visit(" + columns + ", companyid) VALUES (" + columns.replaceAll("\\w+", "?") + ", ?)",
                    java.util.Arrays.copyOf(values, SAVED.length + 1));
            return s.value("SELECT MAX(vid) FROM visit");
        });
        s.operation(my, "DeleteVisit", p -> s.update("DELETE FROM visit WHERE companyid = ? AND CAST(vid AS VARCHAR) = ?",
                p.get("companyid"), p.get("visitid").trim()) > 0 ? "SUCCESS" : "Visit not found");
        s.operation(my, "GetVisitList", p -> s.json("SELECT v.vname, v.vaddress, v.vdatestr, v.mobile, v.comment, v.rating,"
                + " v.needfollowup AS \"needFollowup\", v.vid, v.refby, v.visitcategory, v.photo FROM visit v"
                + " WHERE v.companyid = ? AND v.userid = ? AND v.vdatestr = ? ORDER BY v.vid", p.get("companyid"), p.get("userid"), p.get("date")));

        // earlier visits of a user, or of the users of a group, for follow-ups; the _route form keeps one route's
        s.operation(my, "GetMCollectionPartyNameList", p -> s.json(PARTY + " ORDER BY v.vid DESC",
                p.get("companyid"), p.get("userid"), p.get("userid")));
        s.operation(my, "GetMCollectionPartyNameList_route", p -> s.json(PARTY + " AND v.refby = ? ORDER BY v.vid DESC",
                p.get("companyid"), p.get("userid"), p.get("userid"), p.get("routename")));

        // visit report: the counts per user of the group over the range, and the visits behind each count
        StringBuilder counts = new StringBuilder();
        for (String[] count : COUNTS) {
            counts.append(", SUM(CASE WHEN ").append(count[2]).append(" THEN 1 ELSE 0 END) AS ").append(count[1]);
            s.operation(my, "GetVisitors" + count[0] + "CountReport", p -> s.json(VISIT + " WHERE v.companyid = ? AND v.userid = ?" + RANGE
                    + " AND " + count[2] + " ORDER BY v.vid", p.get("companyid"), p.get("userid"), p.get("todate"), p.get("fromdate")));
        }
        s.operation(my, "GetVisitorsReportList", p -> s.json("SELECT v.companyid, v.userid, u.accname AS username" + counts + VISITS
                + " JOIN users u ON u.userid = v.userid WHERE v.companyid = ? AND u.groupid = ?" + RANGE
                + " GROUP BY v.companyid, v.userid, u.accname ORDER BY v.userid",
                p.get("companyid"), p.get("groupid"), p.get("todate"), p.get("fromdate")));
    }

    private static String added(int rows) {
        return rows > 0 ? "SUCCESS" : "FAIL";
    }
}
