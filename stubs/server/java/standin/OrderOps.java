/*
 * Stand-in (stubs/server) operations of orders, authorisation, dispatch, booking and billing reports, targets.
 * Orders are kept per customer code in saleorder/saleorderline (the line's itemcode is the item, i.e. the
 * packing); their status moves PENDING, then AUTHORISED once per level accepted, or REJECTED. An order is
 * taken as dispatched (and billed) once it has been accepted at every level its customer's group setting
 * asks for (at once when the setting is 0, Auto). Quantities are what the reports and targets sum.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class OrderOps {
    private static final String ORDERS = " FROM saleorder o JOIN customer c ON c.userid = o.custcode LEFT JOIN users u ON u.userid = o.userid";
    private static final String LINES = " FROM saleorderline l JOIN saleorder o ON o.orderid = l.orderid JOIN customer c ON c.userid = o.custcode"
            + " JOIN item i ON i.itemcode = l.itemcode JOIN itemgroup g ON g.companyid = i.companyid AND g.groupcode = i.groupcode"
            + " LEFT JOIN users u ON u.userid = o.userid";
    private static final String SPAN = " AND " + SoapStandIn.inRange("o.orderdate");
    private static final String LEVELS = "COALESCE((SELECT CAST(authlevel AS INT) FROM ordersetting WHERE companyid = o.companyid AND groupid = c.groupid), 0)";
    private static final String BOOKED = " AND o.status <> 'REJECTED'";
    private static final String DISPATCHED = BOOKED + " AND o.authlevel >= " + LEVELS;
    private static final String QUANTITY = "CAST(COALESCE(SUM(l.quantity), 0) AS DECIMAL(12,2))";
    private static final String ORDER_ROW = "SELECT o.orderdate AS \"OrderDateStr\", o.deliverydate AS \"DeliveryDateStr\","
            + " COALESCE(u.accname, o.userid) AS \"createdby\", c.name AS \"cname\", (SELECT " + QUANTITY + " FROM saleorderline l WHERE l.orderid = o.orderid) AS \"Amount\","
            + " o.orderid AS \"orderId\", o.custcode AS \"custid\", c.address, o.photo, o.paymentphoto, o.comment, o.createdon,"
            + " o.status AS \"OrderStatus\", o.level1comment, o.level2comment, o.level3comment" + ORDERS + " WHERE o.companyid = ?" + SPAN;
    private static final String[][] DIMENSIONS = {{"Groupwise", "g.groupcode", "g.groupname"}, {"Productwise", "i.itemcode", "i.itemname"},
            {"Routewise", "c.city", "c.city"}, {"Regionwise", "c.region", "c.region"}, {"Dealerwise", "c.userid", "c.name"},
            {"MarketingHeadwise", "o.userid", "COALESCE(u.accname, o.userid)"}};
    // the drill-downs: what the code picks, and what the rows are
    private static final String[][] DRILLS = {{"Dealerwise", "c.userid", "i.itemcode", "i.itemname"}, {"Regionwise", "c.region", "c.userid", "c.name"},
            {"Routewise", "c.city", "c.userid", "c.name"}, {"MarketingHeadwise", "o.userid", "c.userid", "c.name"}};
    private static final String GROUP_CODE = "CASEWHEN(g.groupcode = 2, 'MC', CASEWHEN(g.groupcode = 3, 'PC', CASEWHEN(g.groupcode = 4, 'DC', 'AC')))";

    private OrderOps() {
    }

    static void register(SoapStandIn s) {
        String ds = "DealerServices.asmx", my = "myservice.asmx";

        s.operation(ds, "GetItemList", p -> s.json("SELECT i.itemname AS \"ItemName\", i.itemcode AS \"ItemCode\", g.groupname AS \"ItemGroupName\","
                + " g.groupcode AS \"ItemGroupCode\" FROM item i JOIN itemgroup g ON g.companyid = i.companyid AND g.groupcode = i.groupcode"
                + " WHERE i.companyid = ? ORDER BY g.groupcode, i.itemcode", p.get("companyid")));

        s.operation(ds, "GetUnitList", p -> s.json("SELECT unitcode AS \"UnitCode\", unitname AS \"UnitName\", unitrate AS \"UnitRate\""
                + " FROM unit WHERE companyid = ? ORDER BY unitcode", p.get("companyid")));

        s.operation(ds, "SaveUserOrder", p -> {
            JSONArray lines = new JSONArray(p.get("jsonOrderString"));
            JSONObject first = lines.getJSONObject(0);
            String orderid = first.getString("orderid");
            if ("0".equals(orderid)) {
                s.update("INSERT INTO saleorder(companyid, custcode, userid, orderdate, deliverydate, comment, photo, paymentphoto, createdon)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", p.get("companyId"), p.get("userid"), first.getString("UserId"), p.get("orderDate"),
                        first.getString("DeliveryDateStr"), first.getString("Comment"), first.getString("photo"), first.getString("paymentphoto"),
                        new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US).format(new Date()));
                orderid = s.value("SELECT MAX(orderid) FROM saleorder");
            } else {
                if (!"PENDING".equals(s.value("SELECT status FROM saleorder WHERE orderid = ? AND custcode = ?", orderid, p.get("userid")))) {
                    return "Sorry, only a pending order can be changed";
                }
                // a photo sent empty keeps the one saved
                s.update("UPDATE saleorder SET deliverydate = ?, comment = ?, photo = CASEWHEN(? = '', photo, ?), paymentphoto = CASEWHEN(? = '', paymentphoto, ?)"
                        + " WHERE orderid = ?", first.getString("DeliveryDateStr"), first.getString("Comment"), first.getString("photo"),
                        first.getString("photo"), first.getString("paymentphoto"), first.getString("paymentphoto"), orderid);
                s.update("DELETE FROM saleorderline WHERE orderid = ?", orderid);
            }
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                if (line.optLong("ItemPackingCode") > 0) {
                    s.update("INSERT INTO saleorderline(orderid, itemcode, quantity, unitid) VALUES (?, ?, ?, ?)", orderid,
                            line.getLong("ItemPackingCode"), line.getString("Quantity"), line.optLong("unitid"));
                }
            }
            return "Order No " + orderid + " saved";
        });

        s.operation(ds, "DeleteSaleOrder", p -> s.update("DELETE FROM saleorder WHERE orderid = ? AND custcode = ? AND companyid = ? AND status = 'PENDING'",
                p.get("orderid"), p.get("userid"), p.get("companyid")) > 0 ? "Order Deleted" : "Sorry cant delete");

        s.operation(ds, "GetOrderDetails", p -> s.json("SELECT g.groupcode AS \"ItemCode\", g.groupname AS \"ItemName\", CAST(l.quantity AS DECIMAL(12,2)) AS \"Quantity\","
                + " i.itemcode AS \"ItemPackingCode\", i.itemname AS \"ItemPackingName\", l.unitid, COALESCE(n.unitname, '') AS unitname"
                + " FROM saleorderline l JOIN saleorder o ON o.orderid = l.orderid JOIN item i ON i.itemcode = l.itemcode"
                + " JOIN itemgroup g ON g.companyid = i.companyid AND g.groupcode = i.groupcode LEFT JOIN unit n ON n.unitcode = l.unitid"
                + " WHERE o.orderid = ? AND o.custcode = ? AND o.companyid = ?", p.get("orderid"), p.get("userid"), p.get("companyid")));

        s.operation(ds, "GetDailySaleList", p -> s.json("SELECT deliverydate AS \"DeliveryDateStr\", orderdate AS \"OrderDateStr\", orderid AS \"orderId\","
                + " status AS \"OrderStatus\", comment AS \"Comment\", photo, paymentphoto FROM saleorder WHERE companyid = ? AND custcode = ? AND orderdate = ?"
                + " ORDER BY orderid", p.get("companyid"), p.get("userid"), p.get("orderdate")));

        // order settings of the group
        for (String[] setting : new String[][]{{"ProofOfOrder", "proofoforder", "flag"}, {"ProofOfPayment", "proofofpayment", "flag"}, {"AutherisationLevel", "authlevel", "level"}}) {
            s.operation(my, "Get" + setting[0] + "Setting", p -> {
                String value = s.value("SELECT " + setting[1] + " FROM ordersetting WHERE companyid = ? AND groupid = ?", p.get("companyid"), p.get("groupid"));
                return value == null ? "0" : value;
            });
            s.operation(my, "Set" + setting[0] + "Setting", p -> {
                s.update("MERGE INTO ordersetting(companyid, groupid, " + setting[1] + ") KEY(companyid, groupid) VALUES (?, ?, ?)",
                        p.get("companyid"), p.get("groupid"), p.get(setting[2]));
                return "Setting Saved";
            });
        }

        s.operation(my, "GetAutherisationPendingOrderList", p -> s.json(ORDER_ROW + " AND o.status IN ('PENDING', 'AUTHORISED') AND o.authlevel < " + LEVELS
                + " AND ? LIKE CONCAT('%,RULE_LEVEL', o.authlevel + 1, 'AUTHORIZER,%') ORDER BY o.orderid", p.get("companyid"), p.get("fromdate"), p.get("todate"),
                s.value("SELECT accessrights FROM users WHERE userid = ?", p.get("userid"))));
        s.operation(my, "GetAutherisationRejectedOrderList", p -> s.json(ORDER_ROW + " AND o.status = 'REJECTED' ORDER BY o.orderid",
                p.get("companyid"), p.get("fromdate"), p.get("todate")));
        s.operation(my, "GetAutherisationCompletedOrderList", p -> s.json(ORDER_ROW + DISPATCHED + " AND o.authlevel > 0 ORDER BY o.orderid",
                p.get("companyid"), p.get("fromdate"), p.get("todate")));
        s.operation(my, "GetDispatchedOrder", p -> s.json(ORDER_ROW + DISPATCHED + " ORDER BY o.orderid", p.get("companyid"), p.get("fromdate"), p.get("todate")));

        s.operation(my, "GetOrderListForApproval", p -> s.json("SELECT g.groupname AS \"ItemName\", i.itemname AS \"ItemPackingName\","
                + " CAST(l.quantity AS DECIMAL(12,2)) AS \"Quantity\", COALESCE(n.unitname, '') AS unitname, CAST(l.quantity AS DECIMAL(12,2)) AS \"Amount\""
                + LINES.replace(" LEFT JOIN users", " LEFT JOIN unit n ON n.unitcode = l.unitid LEFT JOIN users")
                + " WHERE o.companyid = ? AND o.custcode = ? AND o.orderid = ?", p.get("companyid"), p.get("custid"), p.get("orderid")));

        s.operation(my, "AuthoriseCustomerOrder", p -> {
            List<Map<String, String>> found = s.rows("SELECT o.status, o.authlevel, " + LEVELS + " AS levels" + ORDERS
                    + " WHERE o.orderid = ? AND o.custcode = ? AND o.companyid = ?", p.get("orderid"), p.get("custid"), p.get("companyid"));
            if (found.isEmpty()) {
                return "Order not found";
            }
            Map<String, String> order = found.get(0);
            int level = Integer.parseInt(order.get("authlevel")) + 1;
            if ("REJECTED".equals(order.get("status")) || level > Integer.parseInt(order.get("levels"))) {
                return "Order is already " + order.get("status");
            }
            if (!s.value("SELECT accessrights FROM users WHERE userid = ?", p.get("userid")).contains(",RULE_LEVEL" + level + "AUTHORIZER,")) {
                return "Sorry, you are not a level " + level + " authoriser";
            }
            boolean reject = "1".equals(p.get("flag"));
            s.update("UPDATE saleorder SET status = ?, authlevel = ?, level" + level + "comment = ? WHERE orderid = ?",
                    reject ? "REJECTED" : "AUTHORISED", reject ? level - 1 : level, p.get("comment"), p.get("orderid"));
            return reject ? "Order Rejected" : "Order Authorised at level " + level;
        });

        // booking reports sum the orders booked, billing reports the orders dispatched
        for (String[] d : DIMENSIONS) {
            String select = "SELECT " + d[1] + " AS code, " + d[2] + " AS name, " + QUANTITY + " AS total" + LINES + " WHERE o.companyid = ?" + SPAN;
            String group = " GROUP BY " + d[1] + ", " + d[2] + " ORDER BY name";
            s.operation(my, "Get" + d[0] + "BookingReport", p -> s.json(select + BOOKED + group, p.get("companyid"), p.get("fromdate"), p.get("todate")));
            s.operation(my, "Get" + d[0] + "BillingReport", p -> s.json(select + DISPATCHED + group, p.get("companyid"), p.get("fromdate"), p.get("todate")));
        }
        for (String[] d : DRILLS) {
            String select = "SELECT " + d[2] + " AS code, " + d[3] + " AS name, " + QUANTITY + " AS total" + LINES + " WHERE o.companyid = ?" + SPAN
                    + " AND " + d[1] + " = ?";
            String group = " GROUP BY " + d[2] + ", " + d[3] + " ORDER BY name";
            s.operation(my, "Get" + d[0] + "BookingReport2", p -> s.json(select + BOOKED + group, p.get("companyid"), p.get("fromdate"), p.get("todate"), p.get("code")));
            s.operation(my, "Get" + d[0] + "BillingReport2", p -> s.json(select + DISPATCHED + group, p.get("companyid"), p.get("fromdate"), p.get("todate"), p.get("code")));
        }

        // sale (dispatched) against orders (booked) of an employee's bookings or of one customer
        for (String[] form : new String[][]{{"", "o.userid", "userid"}, {"_dealer", "o.custcode", "custcode"}}) {
            String sums = " CAST(COALESCE(SUM(CASEWHEN(TRUE" + DISPATCHED + ", l.quantity, 0)), 0) AS DECIMAL(12,2)) AS total,"
                    + " CAST(COALESCE(SUM(CASEWHEN(TRUE" + BOOKED + ", l.quantity, 0)), 0) AS DECIMAL(12,2)) AS total_booking"
                    + LINES + " WHERE o.companyid = ? AND " + form[1] + " = ?" + SPAN;
            s.operation(my, "dashboard_getGroupReportData" + form[0], p -> s.json("SELECT g.groupname AS name, " + GROUP_CODE + " AS code," + sums
                    + " GROUP BY g.groupcode, g.groupname ORDER BY g.groupcode", p.get("companyid"), p.get(form[2]), p.get("fromdate"), p.get("todate")));
            s.operation(my, "dashboard_getMilkReportData" + form[0], p -> s.json("SELECT i.itemname AS name, i.itemcode AS code," + sums
                    + " AND " + GROUP_CODE + " = ? GROUP BY i.itemcode, i.itemname ORDER BY i.itemcode", p.get("companyid"), p.get(form[2]),
                    p.get("fromdate"), p.get("todate"), p.get("groupcode")));
        }

        s.operation(my, "GetCompanyItemGroups", p -> {
            StringBuilder groups = new StringBuilder();
            for (int code = 2; code <= 5; code++) {
                String name = s.value("SELECT groupname FROM itemgroup WHERE companyid = ? AND groupcode = ?", p.get("companyid"), code);
                groups.append(name == null ? "@0_NA" : "@1_" + name);
            }
            return groups.toString();
        });

        s.operation(my, "GetDashboardData_mytarget", p -> targets(s, p.get("companyid"), p.get("userid"),
                Integer.parseInt(p.get("datatype").substring(4)) - 3, p.get("todate")));
        s.operation(my, "GetSalesTargetList_MO", p -> targets(s, p.get("companyid"), p.get("userid"), Integer.parseInt(p.get("groupcode")),
                new SimpleDateFormat("dd/MM/yyyy").format(new Date())));

        s.operation(my, "UpdateUserTarget", p -> {
            JSONArray rows = new JSONArray(p.get("jsonstring"));
            Calendar next = Calendar.getInstance();
            next.add(Calendar.MONTH, 1);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                s.update("MERGE INTO usertarget(companyid, userid, itemcode, monthyear, target, comment) KEY(companyid, userid, itemcode, monthyear)"
                        + " VALUES (?, ?, ?, ?, ?, ?)", p.get("companyid"), p.get("userid"), row.getString("itemcode"),
                        new SimpleDateFormat("MM/yyyy").format(next.getTime()), row.getString("nexttarget"), row.getString("comment"));
            }
            return "Target Updated";
        });

        s.operation(my, "GetDealerwiseItemSale", p -> s.json("SELECT c.userid AS code, c.name, " + QUANTITY + " AS total" + LINES
                + " WHERE o.companyid = ?" + SPAN + BOOKED + " AND l.itemcode = ? AND (o.userid = ? OR o.custcode = ?) GROUP BY c.userid, c.name ORDER BY c.name",
                p.get("companyid"), p.get("fromdate"), p.get("todate"), p.get("itemcode"), p.get("usercode"), p.get("usercode")));
    }

    /**
     * Targets and achievements of a user (or a customer: what was booked for it) per item of one item group:
     * this month, last month, this month a year ago, and next month's target with its comment.
     */
    private static String targets(SoapStandIn s, String companyid, String user, int groupcode, String date) throws Exception {
        Calendar day = Calendar.getInstance();
        day.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(date));
        int daysGone = day.get(Calendar.DAY_OF_MONTH);
        int daysLeft = day.getActualMaximum(Calendar.DAY_OF_MONTH) - daysGone + 1;
        String[] months = new String[4];
        String[] names = new String[4];
        int[] shifts = {0, -1, -12, 1};
        for (int m = 0; m < 4; m++) {
            Calendar month = (Calendar) day.clone();
            month.add(Calendar.MONTH, shifts[m]);
            months[m] = new SimpleDateFormat("MM/yyyy").format(month.getTime());
            names[m] = new SimpleDateFormat("MMM yyyy", Locale.US).format(month.getTime());
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> item : s.rows("SELECT itemcode, itemname FROM item WHERE companyid = ? AND groupcode = ? ORDER BY itemcode", companyid, groupcode)) {
            long[] target = new long[4];
            long[] achieved = new long[4];
            String comment = "";
            for (int m = 0; m < 4; m++) {
                List<Map<String, String>> t = s.rows("SELECT CAST(target AS BIGINT) AS target, comment FROM usertarget WHERE companyid = ? AND userid = ? AND itemcode = ? AND monthyear = ?",
                        companyid, user, item.get("itemcode"), months[m]);
                target[m] = t.isEmpty() ? 0 : Long.parseLong(t.get(0).get("target"));
                comment = m == 3 && !t.isEmpty() ? t.get(0).get("comment") : comment;
                achieved[m] = Long.parseLong(s.value("SELECT CAST(COALESCE(SUM(l.quantity), 0) AS BIGINT) FROM saleorderline l JOIN saleorder o ON o.orderid = l.orderid"
                        + " WHERE o.companyid = ? AND (o.userid = ? OR o.custcode = ?) AND l.itemcode = ? AND SUBSTRING(o.orderdate, 4, 7) = ? AND o.status <> 'REJECTED'",
                        companyid, user, user, item.get("itemcode"), months[m]));
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("currentmonthname", names[0]);
            row.put("comment", comment);
            row.put("nextmonthname", names[3]);
            row.put("itemcode", item.get("itemcode"));
            row.put("itemname", item.get("itemname"));
            row.put("unitname", "Qty");
            row.put("target", "" + target[0]);
            row.put("nexttarget", "" + target[3]);
            row.put("year", months[0].substring(3));
            row.put("target_achieved", "" + achieved[0]);
            row.put("prev_month_target", "" + target[1]);
            row.put("prev_month_target_achieved", "" + achieved[1]);
            row.put("ly_prev_month_target", "" + target[2]);
            row.put("ly_prev_month_target_achieved", "" + achieved[2]);
            row.put("prevmonthname", names[1]);
            row.put("ypprevmonthname", names[2]);
            row.put("requiredAvg", String.format(Locale.US, "%.2f", Math.max(target[0] - achieved[0], 0) / (double) daysLeft));
            row.put("currentAvg", String.format(Locale.US, "%.2f", achieved[0] / (double) daysGone));
            rows.add(row);
        }
        return SoapStandIn.json(rows);
    }
}
