/*
 * Stand-in (stubs/server) operations of dashboard counts, charts and menus: the day's counts of what a group's
 * users saved, the dashboard's report data by key, and the upload of locations kept offline.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

final class DashboardOps {
    // the dashboard's tiles in the order of its "a#b#c#d" answer: each table and its date column
    private static final String[][] TILES = {{"useractivity", "activitydate"}, {"visit", "vdatestr"}, {"expense", "expdate"},
            {"collection", "cdatestr"}};

    private DashboardOps() {
    }

    static void register(SoapStandIn s) {
        String my = "myservice.asmx";

        // per tile, how many rows the users of the group saved from one date to another
        s.operation(my, "GetDashboardCounts", p -> {
            StringBuilder counts = new StringBuilder();
            for (String[] tile : TILES) {
                counts.append(counts.length() > 0 ? "#" : "").append(s.value("SELECT COUNT(*) FROM " + tile[0]
                        + " WHERE companyid = ? AND userid IN (SELECT userid FROM users WHERE companyid = ? AND groupid = ?)"
                        + " AND " + SoapStandIn.inRange(tile[1]),
                        p.get("companyid"), p.get("companyid"), p.get("groupid"), p.get("fromdate"), p.get("todate")));
            }
            return counts.toString();
        });

        // the company's dealers (customers) as total#active#inactive: active when it has an order dated in the span
        s.operation(my, "dashboard_GetDealersActiveCountReport", p -> {
            String total = s.value("SELECT COUNT(*) FROM customer WHERE companyid = ?", p.get("companyid"));
            String active = s.value("SELECT COUNT(DISTINCT o.custcode) FROM saleorder o JOIN customer c ON c.userid = o.custcode WHERE o.companyid = ?"
                    + " AND " + SoapStandIn.inRange("o.orderdate"),
                    p.get("companyid"), p.get("fromdate"), p.get("todate"));
            return total + "#" + active + "#" + (Integer.parseInt(total) - Integer.parseInt(active));
        });

        // the dashboard's data by key: data1 the sale against orders per item group, data2 the dealers' active
        // count, data3 and data4 the sale against orders per item of the groups MC and PC
        s.operation(my, "GetDashboardData", p -> {
            Map<String, String> params = new HashMap<>(p);
            switch (p.get("datatype")) {
                case "data1":
                    return s.answer(my, "dashboard_getGroupReportData", params);
                case "data2":
                    return s.answer(my, "dashboard_GetDealersActiveCountReport", params);
                case "data3":
                case "data4":
                    params.put("groupcode", p.get("datatype").equals("data3") ? "MC" : "PC");
                    return s.answer(my, "dashboard_getMilkReportData", params);
                default:
                    throw new IllegalArgumentException("Unknown dashboard data " + p.get("datatype"));
            }
        });

        s.operation(my, "SaveUserLocationBulk", p -> {
            JSONArray rows = new JSONArray(p.get("jsonstring"));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                s.update("INSERT INTO userlocation(companyid, userid, longitude, latitude, locationname, locationdate, locationtime)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?)", row.getString("companyid"), row.getString("userid"), row.getString("longitude"),
                        row.getString("latitude"), row.getString("locationname"), row.getString("locationdate"), row.getString("locationtime"));
            }
            return "SUCCESS";
        });
    }
}
