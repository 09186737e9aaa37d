/*
 * Stand-in (stubs/server) operations of sign-in, sign-up, password recovery, subscription, alerts and
 * location, all on myservice.asmx. The subscription check stays in force: no company is ever answered
 * as PAID, nor any user with loginflag "1".
 */
package standin;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountOps {
    private AccountOps() {
    }

    static void register(SoapStandIn s) {
        String my = "myservice.asmx";

        s.operation(my, "AuthenticateUser_Restricted", p -> {
            List<Map<String, String>> found = s.rows("SELECT u.*, c.companyname, c.companytype, c.empcount, c.appversion, c.showads, c.gpstype"
                    + " FROM users u JOIN company c ON c.companyid = u.companyid WHERE u.userid = ? AND u.password = ?",
                    p.get("userid"), p.get("password"));
            if (found.isEmpty()) {
                return "FAIL: Invalid user id or password";
            }
            Map<String, String> u = found.get(0);
            String mobileid = p.get("mobileid");
            if (!u.get("mobileid").isEmpty() && !u.get("mobileid").equals(mobileid)) {
                return "FAIL: Un-Registered Mobile";
            }
            // the first sign-in registers the mobile the user signs in from
            s.update("UPDATE users SET mobileid = ? WHERE userid = ?", mobileid, u.get("userid"));
            String company = u.get("companyid");
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("companyid", company);
            answer.put("appversion", u.get("appversion"));
            answer.put("companytype", u.get("companytype"));
            answer.put("gpstype", u.get("gpstype"));
            answer.put("showads", u.get("showads"));
            answer.put("companyname", u.get("companyname"));
            answer.put("companymode", "TRIAL");
            answer.put("loginflag", "0");
            answer.put("tatalemplist", s.value("SELECT COUNT(*) FROM users WHERE companyid = ? AND NOT isadmin", company));
            answer.put("empcount", u.get("empcount"));
            answer.put("CheckInStatus", TaskOps.checkInStatus(s, u.get("userid")));
            answer.put("mobileno", u.get("mobileno"));
            answer.put("email", u.get("email"));
            answer.put("designation", u.get("designation"));
            answer.put("groupid", u.get("groupid"));
            answer.put("admin", Boolean.parseBoolean(u.get("isadmin")) ? "True" : "False");
            answer.put("accname", u.get("accname"));
            answer.put("photo", u.get("photo"));
            answer.put("accessrights", u.get("accessrights"));
            answer.put("saletypelist", s.json("SELECT saletypeid AS \"Key\", saletypename AS \"Value\" FROM saletype WHERE companyid = ? ORDER BY saletypeid", company));
            List<Map<String, String>> items = s.rows("SELECT itemcode AS \"ItemCode\", itemname AS \"ItemName\" FROM item WHERE companyid = ? ORDER BY itemcode", company);
            answer.put("itemlist", items.isEmpty() ? "null" : SoapStandIn.json(items));
            return SoapStandIn.object(answer);
        });

        s.operation(my, "SaveAdminRegistration", p -> {
            if (s.value("SELECT userid FROM users WHERE userid = ?", p.get("userid")) != null) {
                return "FAIL: User Id " + p.get("userid") + " already exists";
            }
            s.update("INSERT INTO company(companyname) VALUES (?)", p.get("companyname"));
            String company = s.value("SELECT MAX(companyid) FROM company");
            String allRights = s.value("SELECT accessrights FROM users WHERE userid = 'ADMIN1'");
            s.update("INSERT INTO users(userid, companyid, password, accname, email, mobileno, designation, isadmin, accessrights)"
                    + " VALUES (?, ?, ?, ?, ?, ?, 'Admin', TRUE, ?)", p.get("userid"), company, p.get("password"),
                    p.get("companyname"), p.get("email"), p.get("mobileno"), allRights);
            return "SUCCESS: " + p.get("companyname") + " registered. Sign in with user id " + p.get("userid");
        });

        s.operation(my, "ForgotPassword", p -> {
            boolean byEmail = "1".equals(p.get("flag"));
            List<Map<String, String>> found = s.rows("SELECT userid, password, email FROM users WHERE "
                    + (byEmail ? "email" : "userid") + " = ?", byEmail ? p.get("email").trim() : p.get("userid").trim());
            if (found.isEmpty()) {
                return byEmail ? "Email Id is not registered" : "User Id is not registered";
            }
            for (Map<String, String> u : found) {
                s.update("INSERT INTO mailoutbox(email, subject, body) VALUES (?, 'MET password', ?)", u.get("email"),
                        "User Id: " + u.get("userid") + " Password: " + u.get("password"));
            }
            return "Password has been sent to your registered Email Id";
        });

        s.operation(my, "registerfcmkey", p ->
                s.update("UPDATE users SET fcmkey = ? WHERE userid = ? AND companyid = ?", p.get("fcmkey"), p.get("userid"), p.get("companyid")) > 0 ? "1" : "0");

        s.operation(my, "GetDealerLocation", p -> {
            s.update("INSERT INTO userlocation(companyid, userid, longitude, latitude, locationname, locationdate, locationtime)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?)", p.get("companyid"), p.get("userid"), p.get("longitude"), p.get("latitude"),
                    p.get("locationname"), p.get("locationdate"), p.get("locationtime"));
            return "SUCCESS";
        });

        s.operation(my, "GetPriceCardDuration2", p -> {
            Map<String, String> card = s.rows("SELECT months, rate FROM pricecard WHERE ctype = ?", p.get("ctype")).get(0);
            int months = Integer.parseInt(card.get("months"));
            BigDecimal price = new BigDecimal(card.get("rate")).multiply(new BigDecimal(p.get("empcount").trim()));
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            Calendar day = Calendar.getInstance();
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("price", price.stripTrailingZeros().toPlainString());
            answer.put("startdate", format.format(day.getTime()));
            day.add(Calendar.MONTH, months);
            day.add(Calendar.DATE, -1);
            answer.put("enddate", format.format(day.getTime()));
            return "[" + SoapStandIn.object(answer) + "]";
        });

        s.operation(my, "SaveUserTransaction", p -> {
            s.update("INSERT INTO usertransaction(companyid, userid, transid, transdate, paymentid, empcount, duration, amount, status,"
                    + " startdate, enddate, istrial) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", p.get("companyid"), p.get("userid"),
                    p.get("transid"), p.get("transdate"), p.get("paymentid"), p.get("empcount"), p.get("duration"), p.get("amount"),
                    p.get("status"), p.get("startdate"), p.get("enddate"), p.get("istrial"));
            return "Transaction Saved";
        });

        s.operation(my, "GetUserTransactionHistory", p -> s.json("SELECT transid, transdate, empcount, duration, amount, status"
                + " FROM usertransaction WHERE companyid = ? AND userid = ? ORDER BY id", p.get("companyid"), p.get("userid")));

        // per item group: the month's target, what the user booked against it, what remains and the
        // average a day still needed for the days left in the month
        s.operation(my, "GetDailyTargetFeedback", p -> {
            String date = p.get("date");
            Calendar day = Calendar.getInstance();
            day.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(date));
            int daysLeft = day.getActualMaximum(Calendar.DAY_OF_MONTH) - day.get(Calendar.DAY_OF_MONTH) + 1;
            return s.json("SELECT category, target, achieved, GREATEST(target - achieved, 0) AS remaining,"
                    + " CAST(ROUND(GREATEST(target - achieved, 0) / ?, 2) AS DECIMAL(12,2)) AS requiredavg FROM ("
                    + " SELECT g.groupname AS category, SUM(t.target) AS target, COALESCE(SUM(("
                    + "  SELECT SUM(l.quantity) FROM saleorderline l JOIN saleorder o ON o.orderid = l.orderid"
                    + "  WHERE l.itemcode = t.itemcode AND o.userid = t.userid AND o.companyid = t.companyid"
                    + "  AND SUBSTRING(o.orderdate, 4, 7) = t.monthyear)), 0) AS achieved"
                    + " FROM usertarget t JOIN item i ON i.itemcode = t.itemcode JOIN itemgroup g ON g.companyid = i.companyid AND g.groupcode = i.groupcode"
                    + " WHERE t.companyid = ? AND t.userid = ? AND t.monthyear = ? GROUP BY g.groupcode, g.groupname ORDER BY g.groupcode)",
                    daysLeft, p.get("companyid"), p.get("userid"), date.substring(3));
        });
    }
}
