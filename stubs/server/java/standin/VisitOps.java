/*
 * Stand-in (stubs/server) operations of visits, routes, counter types, areas, regions and visit reports.
 */
package standin;

final class VisitOps {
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
    }

    private static String added(int rows) {
        return rows > 0 ? "SUCCESS" : "FAIL";
    }
}
