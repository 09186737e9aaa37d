/*
 * Stand-in (stubs/server) operations of daily activities, day conclusions, day track, route maps and activity reports.
 * A user's day is made of the activities the app saved (SaveUSerActivity) and the locations it sent
 * (table userlocation); times are the app's "HH:mm a" text, so the hour is its first two digits.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class ActivityOps {
    private static final String EVENTS = "SELECT 'A' AS kind, id, userid, activitydate AS \"day\", activitytime AS \"time\", latitude, longitude,"
            + " visitplace AS place, name, workdetails, results, photo, cityname AS locationname FROM useractivity WHERE companyid = ? AND userid = ?"
            + " UNION ALL SELECT 'L', id, userid, locationdate, locationtime, latitude, longitude, '', '', '', '', '', locationname"
            + " FROM userlocation WHERE companyid = ? AND userid = ?";

    private ActivityOps() {
    }

    static void register(SoapStandIn s) {
        String my = "myservice.asmx";

        s.operation(my, "SaveUSerActivity", p -> {
            String id = p.get("orderid").trim();
            Object[] values = {p.get("userid"), day(p.get("activitydate")), p.get("activitytime"), p.get("name"), p.get("visitplace"),
                    p.get("workdetails"), p.get("results"), p.get("photo"), p.get("longitude"), p.get("latitude"), p.get("cityname")};
            if (!id.isEmpty() && !"0".equals(id) && s.update("UPDATE useractivity SET userid = ?, activitydate = ?, activitytime = ?, name = ?,"
                    + " visitplace = ?, workdetails = ?, results = ?, photo = ?, longitude = ?, latitude = ?, cityname = ? WHERE id = ? AND companyid = ?",
                    append(values, Long.parseLong(id), p.get("companyid"))) > 0) {
                return id;
            }
            s.update("INSERT INTO useractivity(userid, activitydate, activitytime, name, visitplace, workdetails, results, photo, longitude,"
                    + " latitude, cityname, companyid) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", append(values, p.get("companyid")));
            return s.value("SELECT MAX(id) FROM useractivity");
        });

        String sale = "SELECT results AS \"orderStatus\", name AS \"Area\", visitplace AS \"City\", activitytime AS \"ordertime\", photo,"
                + " id AS \"orderId\", workdetails AS \"Comment\", activitydate AS \"orderDate\" FROM useractivity WHERE companyid = ? AND userid = ?";
        s.operation(my, "GetDailySaleList", p -> s.json(sale + " AND activitydate = ? ORDER BY activitytime, id",
                p.get("companyid"), p.get("userid"), day(p.get("date"))));

        s.operation(my, "GetDailySaleDetails", p -> s.json(sale + " AND id = ?", p.get("companyid"), p.get("userid"), Long.parseLong(p.get("orderid").trim())));

        s.operation(my, "SaveConclusion", p -> {
            s.update("MERGE INTO dayconclusion(companyid, userid, cdate, details, byteam) KEY(companyid, userid, cdate) VALUES (?, ?, ?, ?, ?)",
                    p.get("companyid"), p.get("userid"), day(p.get("fromdate")), p.get("details"), p.get("cmdselected"));
            return "Conclusion Saved";
        });

        s.operation(my, "GetConclusion", p -> {
            String details = s.value("SELECT details FROM dayconclusion WHERE companyid = ? AND userid = ? AND cdate = ?",
                    p.get("companyid"), p.get("userid"), day(p.get("fromdate")));
            return details == null ? "" : details;
        });

        // per user: hourly slots with an activity (phr), with only a location (shr), and the other
        // hours between the first and the last of a day (nhr)
        s.operation(my, "GetTimeslotTimeTrackReport", p -> {
            List<Map<String, String>> answer = new ArrayList<>();
            for (Map<String, String> u : s.rows("SELECT userid, accname FROM users WHERE companyid = ? ORDER BY userid", p.get("companyid"))) {
                Set<String> active = new LinkedHashSet<>(), located = new LinkedHashSet<>();
                Map<String, int[]> span = new TreeMap<>();
                for (Map<String, String> e : events(s, p.get("companyid"), u.get("userid"), p.get("fromdate"), p.get("todate"))) {
                    int hour = hour(e.get("time"));
                    (e.get("kind").equals("A") ? active : located).add(e.get("day") + " " + hour);
                    int[] first = span.computeIfAbsent(e.get("day"), d -> new int[] {hour, hour});
                    first[0] = Math.min(first[0], hour);
                    first[1] = Math.max(first[1], hour);
                }
                located.removeAll(active);
                int hours = 0;
                for (int[] h : span.values()) {
                    hours += h[1] - h[0] + 1;
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("userid", u.get("userid"));
                row.put("username", u.get("accname"));
                row.put("phr", "" + active.size());
                row.put("shr", "" + located.size());
                row.put("nhr", "" + (hours - active.size() - located.size()));
                answer.add(row);
            }
            return SoapStandIn.json(answer);
        });

        s.operation(my, "GetTimeslotDayTrackReport", p -> {
            List<Map<String, String>> day = events(s, p.get("companyid"), p.get("userid"), p.get("date"), p.get("date"));
            List<Map<String, String>> answer = new ArrayList<>();
            for (String slot : p.get("slots").split(",")) {
                int n = Integer.parseInt(slot.trim());
                List<String> city = new ArrayList<>(), comment = new ArrayList<>(), result = new ArrayList<>();
                String gps = "";
                for (Map<String, String> e : day) {
                    if (hour(e.get("time")) == n - 1) {
                        if (e.get("kind").equals("A")) {
                            city.add(e.get("place"));
                            comment.add(e.get("workdetails"));
                            result.add(e.get("results"));
                        }
                        gps = e.get("locationname").isEmpty() ? gps : e.get("locationname");
                    }
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("tname", "" + n);
                row.put("time", String.format("%02d:00 - %02d:00", n - 1, n));
                row.put("City", String.join(", ", city));
                row.put("Comment", String.join(", ", comment));
                row.put("gpslocation", gps);
                row.put("result", String.join(", ", result));
                answer.add(row);
            }
            return SoapStandIn.json(answer);
        });

        s.operation(my, "GetEmployeeStartEndTime", p -> {
            List<Map<String, String>> day = events(s, p.get("companyid"), p.get("userid"), p.get("date"), p.get("date"));
            if (day.isEmpty()) {
                return "";
            }
            List<String> route = new ArrayList<>();
            for (Map<String, String> e : day) {
                String place = e.get("kind").equals("A") ? e.get("place") : e.get("locationname");
                if (!place.isEmpty() && (route.isEmpty() || !route.get(route.size() - 1).equals(place))) {
                    route.add(place);
                }
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("starttime", day.get(0).get("time"));
            row.put("endtime", day.get(day.size() - 1).get("time"));
            row.put("routetrack", route.isEmpty() ? "-" : String.join(" -> ", route));
            return "[" + SoapStandIn.object(row) + "]";
        });

        // the route of a user's day: activities carry a place, the locations sent don't
        s.operation("DealerServices.asmx", "GetUserLocation", p -> {
            List<Map<String, String>> day = located(events(s, p.get("companyid"), p.get("userid"), p.get("locationdate"), p.get("locationdate")));
            List<Map<String, String>> answer = new ArrayList<>();
            for (int i = 0; i < day.size(); i++) {
                Map<String, String> e = day.get(i);
                Map<String, String> row = new LinkedHashMap<>();
                row.put("latitude", e.get("latitude"));
                row.put("longitude", e.get("longitude"));
                row.put("place", e.get("place"));
                row.put("contact", e.get("name"));
                row.put("workdetails", e.get("workdetails"));
                row.put("result", e.get("results"));
                row.put("wtime", e.get("kind").equals("A") ? e.get("time") : "");
                row.put("locationname", e.get("locationname"));
                row.put("distance", i == 0 ? "0" : "" + Math.round(metres(day.get(i - 1), e)));
                row.put("lastspottime", i + 1 < day.size() ? "" + minutes(e.get("time"), day.get(i + 1).get("time")) : "0");
                row.put("photo", e.get("photo"));
                row.put("locationtime", e.get("time"));
                answer.add(row);
            }
            return SoapStandIn.json(answer);
        });

        s.operation(my, "GetActivityReportList", p -> {
            List<Map<String, String>> answer = new ArrayList<>();
            for (Map<String, String> u : groupUsers(s, p.get("companyid"), p.get("groupid"))) {
                int all = 0, gps = 0;
                for (Map<String, String> e : events(s, p.get("companyid"), u.get("userid"), p.get("fromdate"), p.get("todate"))) {
                    if (e.get("kind").equals("A")) {
                        all++;
                        gps += (located(e) ? 1 : 0);
                    }
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("userid", u.get("userid"));
                row.put("username", u.get("accname"));
                row.put("activitycount", "" + all);
                row.put("gpscount", "" + gps);
                row.put("nongpscount", "" + (all - gps));
                answer.add(row);
            }
            return SoapStandIn.json(answer);
        });

        s.operation(my, "GetActivityReportDateWiseList", p -> {
            Map<String, List<Map<String, String>>> days = new LinkedHashMap<>();
            for (Map<String, String> e : events(s, p.get("companyid"), p.get("userid"), p.get("fromdate"), p.get("todate"))) {
                days.computeIfAbsent(e.get("day"), d -> new ArrayList<>()).add(e);
            }
            List<Map<String, String>> answer = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, String>>> d : days.entrySet()) {
                List<Map<String, String>> route = located(d.getValue());
                double metres = 0;
                for (int i = 1; i < route.size(); i++) {
                    metres += metres(route.get(i - 1), route.get(i));
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("userid", p.get("userid"));
                row.put("activitycount", "" + d.getValue().stream().filter(e -> e.get("kind").equals("A")).count());
                row.put("actdatestr", d.getKey());
                row.put("distance", String.format(Locale.ROOT, "%.2f km", metres / 1000));
                answer.add(row);
            }
            return SoapStandIn.json(answer);
        });

        // one answer for both readers: the report list (city, area, comment) and the map (lat, lng, title)
        s.operation(my, "GetActivityReportSelectedDateWiseList", p -> {
            List<Map<String, String>> answer = new ArrayList<>();
            for (Map<String, String> u : groupUsers(s, p.get("companyid"), p.get("groupid"))) {
                if (!u.get("userid").equalsIgnoreCase(p.get("userid"))) {
                    continue;
                }
                Map<String, String> last = null;
                double metres = 0;
                for (Map<String, String> e : events(s, p.get("companyid"), u.get("userid"), p.get("date"), p.get("date"))) {
                    if (located(e)) {
                        metres += last == null ? 0 : metres(last, e);
                        last = e;
                    }
                    if (e.get("kind").equals("A")) {
                        Map<String, String> row = new LinkedHashMap<>();
                        row.put("userid", u.get("userid"));
                        row.put("username", u.get("accname"));
                        row.put("city", e.get("place"));
                        row.put("area", e.get("name"));
                        row.put("comment", e.get("workdetails"));
                        row.put("photo", e.get("photo"));
                        row.put("lat", e.get("latitude"));
                        row.put("lng", e.get("longitude"));
                        row.put("title", e.get("place") + " " + e.get("time"));
                        row.put("distance", "" + Math.round(metres));
                        answer.add(row);
                    }
                }
            }
            return SoapStandIn.json(answer);
        });

        s.operation(my, "GetGoogleMapReport", p -> {
            List<Map<String, String>> answer = new ArrayList<>();
            for (Map<String, String> e : located(events(s, p.get("companyid"), p.get("userid"), p.get("date"), p.get("date")))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("latitude", e.get("latitude"));
                row.put("longitude", e.get("longitude"));
                row.put("locationname", e.get("kind").equals("A") ? e.get("place") : e.get("locationname"));
                row.put("flag", e.get("kind").equals("A") ? "0" : "1");
                answer.add(row);
            }
            return SoapStandIn.json(answer);
        });

        s.operation(my, "GetEmployeeLocation", p -> {
            List<Map<String, String>> answer = new ArrayList<>();
            for (Map<String, String> u : groupUsers(s, p.get("companyid"), p.get("groupid"))) {
                Map<String, String> last = last(s, p.get("companyid"), u.get("userid"), p.get("date"), p.get("date"));
                Map<String, String> row = new LinkedHashMap<>();
                row.put("latitude", last == null ? "0" : last.get("latitude"));
                row.put("longitude", last == null ? "0" : last.get("longitude"));
                row.put("locationstring", last == null ? "" : last.get("locationname"));
                row.put("cname", u.get("accname"));
                row.put("userid", u.get("userid"));
                row.put("designation", u.get("designation"));
                row.put("region", u.get("region"));
                row.put("route", "");
                row.put("photo", u.get("photo"));
                answer.add(row);
            }
            return SoapStandIn.json(answer);
        });

        // employees that sent a location in the range; "" when none did
        s.operation(my, "GetDashboardData_marketinglist", p -> {
            List<Map<String, String>> answer = team(s, p.get("companyid"), p.get("fromdate"), p.get("todate"));
            answer.removeIf(row -> row.get("gps_cityname").isEmpty() && "0.0".equals(row.get("gps_latitude")));
            return answer.isEmpty() ? "" : SoapStandIn.json(answer);
        });

        s.operation(my, "GetRMCustomersList_newWithGpsLocation", p -> SoapStandIn.json(team(s, p.get("companyid"), p.get("date"), p.get("date"))));
    }

    private static List<Map<String, String>> team(SoapStandIn s, String company, String from, String to) throws Exception {
        List<Map<String, String>> answer = new ArrayList<>();
        for (Map<String, String> u : s.rows("SELECT userid, accname, mobileno FROM users WHERE companyid = ? AND NOT isadmin ORDER BY userid", company)) {
            Map<String, String> last = last(s, company, u.get("userid"), from, to);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("custcode", u.get("userid"));
            row.put("cname", u.get("accname"));
            row.put("city", last == null ? "" : last.get("locationname"));
            row.put("mobile", u.get("mobileno"));
            row.put("gps_latitude", last == null ? "0.0" : last.get("latitude"));
            row.put("gps_longitude", last == null ? "0.0" : last.get("longitude"));
            row.put("gps_cityname", last == null ? "" : last.get("locationname"));
            answer.add(row);
        }
        return answer;
    }

    private static List<Map<String, String>> groupUsers(SoapStandIn s, String company, String group) throws Exception {
        return s.rows("SELECT userid, accname, designation, region, photo FROM users WHERE companyid = ? AND groupid = ? ORDER BY userid", company, group);
    }

    /** The last located activity or location of a user in a date range, or null. */
    private static Map<String, String> last(SoapStandIn s, String company, String user, String from, String to) throws Exception {
        List<Map<String, String>> route = located(events(s, company, user, from, to));
        return route.isEmpty() ? null : route.get(route.size() - 1);
    }

    /** A user's activities and sent locations from one date to another, in date and time order. */
    private static List<Map<String, String>> events(SoapStandIn s, String company, String user, String from, String to) throws Exception {
        String first = key(from), end = key(to);
        List<Map<String, String>> events = new ArrayList<>();
        for (Map<String, String> e : s.rows(EVENTS, company, user, company, user)) {
            String k = key(e.get("day"));
            if (k.compareTo(first) >= 0 && k.compareTo(end) <= 0) {
                e.put("day", day(e.get("day")));
                e.put("order", k + e.get("time"));
                events.add(e);
            }
        }
        events.sort(Comparator.comparing(e -> e.get("order")));
        return events;
    }

    private static List<Map<String, String>> located(List<Map<String, String>> events) {
        List<Map<String, String>> located = new ArrayList<>();
        for (Map<String, String> e : events) {
            if (located(e)) {
                located.add(e);
            }
        }
        return located;
    }

    private static boolean located(Map<String, String> e) {
        return number(e.get("latitude")) != 0 || number(e.get("longitude")) != 0;
    }

    private static double metres(Map<String, String> a, Map<String, String> b) {
        double lat1 = Math.toRadians(number(a.get("latitude"))), lat2 = Math.toRadians(number(b.get("latitude")));
        double dlat = lat2 - lat1, dlng = Math.toRadians(number(b.get("longitude")) - number(a.get("longitude")));
        double h = Math.pow(Math.sin(dlat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dlng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static int hour(String time) {
        try {
            return Integer.parseInt(time.trim().substring(0, 2).replace(":", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    private static long minutes(String from, String to) {
        return Math.max(0, hour(to) * 60L + minute(to) - hour(from) * 60L - minute(from));
    }

    private static int minute(String time) {
        try {
            return Integer.parseInt(time.trim().substring(3, 5));
        } catch (Exception e) {
            return 0;
        }
    }

    /** A date the app sent (d/M/yyyy or dd/MM/yyyy) as dd/MM/yyyy. */
    static String day(String date) throws Exception {
        return new SimpleDateFormat("dd/MM/yyyy").format(parse(date));
    }

    private static String key(String date) throws Exception {
        return new SimpleDateFormat("yyyyMMdd").format(parse(date));
    }

    private static Date parse(String date) throws Exception {
        return new SimpleDateFormat("dd/MM/yyyy").parse(date.trim());
    }

    private static Object[] append(Object[] values, Object... more) {
        Object[] all = new Object[values.length + more.length];
        System.arraycopy(values, 0, all, 0, values.length);
        System.arraycopy(more, 0, all, values.length, more.length);
        return all;
    }
}
