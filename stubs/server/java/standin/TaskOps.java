/*
 * Stand-in (stubs/server) operations of tasks, leave, check-in/out, chat, complaints, notifications, profile and report card.
 * Ranges come as (start, end) dd/MM/yyyy texts. Notifications are seeded (nothing in the app makes them).
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class TaskOps {
    private static final String[] REPORT_STATUS = {"", "PENDING", "INPROGRESS", "COMPLETED", "REJECTED"};
    private static final String TASK = "SELECT tname, tdesc, startdate AS startdatestr, enddate AS enddatestr, createdby, assignedby,"
            + " id, status, assignedto, tcode FROM task WHERE companyid = ? AND status = ? AND " + SoapStandIn.inRange("startdate");
    private static final String LEAVE = "SELECT id, leavedate, status, narration, userid FROM employeeleave WHERE companyid = ? AND "
            + SoapStandIn.inRange("leavedate");
    private static final String COMPLAINT = "SELECT c.id, c.title, u.accname AS username, c.status, c.comment, c.userid, c.detail, c.cdate"
            + " FROM complaint c JOIN users u ON u.userid = c.userid WHERE c.companyid = ? ";

    private TaskOps() {
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** "True" while the user is checked in today and not yet out (sign-in's CheckInStatus). */
    static String checkInStatus(SoapStandIn s, String userid) throws Exception {
        return s.value("SELECT COUNT(*) FROM checkinout WHERE userid = ? AND checkdate = ? AND outkm IS NULL", userid, now("dd/MM/yyyy"))
                .equals("1") ? "True" : "False";
    }

    static void register(SoapStandIn s) {
        String my = "myservice.asmx", dealer = "DealerServices.asmx";

        // tasks: "my" ones are assigned to the user; the "team" ones are assigned within the user's group
        s.operation(my, "GetMyTaskList", p -> s.json(TASK + " AND assignedto = ? ORDER BY id", p.get("companyid"), p.get("tasktype"),
                p.get("todate"), p.get("fromdate"), p.get("userid")));

        s.operation(my, "GetTeamTaskList", p -> s.json(TASK + " AND assignedto IN (SELECT userid FROM users WHERE groupid ="
                + " (SELECT groupid FROM users WHERE userid = ?)) ORDER BY id", p.get("companyid"), p.get("tasktype"),
                p.get("todate"), p.get("fromdate"), p.get("userid")));

        s.operation(my, "SaveTask", p -> {
            if (s.value("SELECT userid FROM users WHERE userid = ? AND companyid = ?", p.get("assignedto").trim(), p.get("companyid")) == null) {
                return "FAIL: User Id " + p.get("assignedto") + " is not registered";
            }
            s.update("INSERT INTO task(companyid, tname, tdesc, startdate, enddate, createdby, assignedby, assignedto) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                    p.get("companyid"), p.get("tname"), p.get("tdesc"), p.get("startdate"), p.get("enddate"), p.get("userid"),
                    p.get("userid"), p.get("assignedto").trim().toUpperCase());
            s.update("UPDATE task SET tcode = 'T' || id WHERE tcode = ''");
            return "Task Saved Successfully";
        });

        s.operation(my, "DeleteTask", p -> s.update("DELETE FROM task WHERE id = ? AND companyid = ?", p.get("tid"), p.get("companyid")) > 0
                ? "Success: Task Deleted" : "FAIL: Task not found");

        s.operation(my, "UpdateTaskStatusWithComments", p -> {
            if (s.update("UPDATE task SET status = ? WHERE id = ? AND companyid = ?", p.get("status"), p.get("tid"), p.get("companyid")) == 0) {
                return "FAIL: Task not found";
            }
            s.update("INSERT INTO taskhistory(companyid, taskid, updatedby, updatedon, comment, status) VALUES (?, ?, ?, ?, ?, ?)",
                    p.get("companyid"), p.get("tid"), p.get("userid"), p.get("fromdate"), p.get("comment"), p.get("status"));
            return "Status Updated Successfully";
        });

        s.operation(my, "SaveTaskComments", p -> s.update("INSERT INTO taskhistory(companyid, taskid, updatedby, updatedon, comment, status)"
                + " SELECT companyid, id, ?, ?, ?, status FROM task WHERE id = ? AND companyid = ?", p.get("userid"), p.get("cdate"),
                p.get("comment"), p.get("taskid"), p.get("companyid")) > 0 ? "Comment Saved Successfully" : "FAIL: Task not found");

        s.operation(my, "TaskHistoryList", p -> s.json("SELECT updatedon AS updatedonstr, updatedby, comment, taskid, companyid, status"
                + " FROM taskhistory WHERE companyid = ? AND taskid = ? ORDER BY id", p.get("companyid"), p.get("tid")));

        s.operation(my, "GetTaskReportList", p -> s.json("SELECT u.userid, u.accname AS username,"
                + " COUNT(CASE WHEN t.status = 'COMPLETED' THEN 1 END) AS completed, COUNT(CASE WHEN t.status = 'REJECTED' THEN 1 END) AS rejected,"
                + " COUNT(CASE WHEN t.status = 'INPROGRESS' THEN 1 END) AS progress, COUNT(CASE WHEN t.status = 'PENDING' THEN 1 END) AS pending"
                + " FROM users u LEFT JOIN task t ON t.assignedto = u.userid AND t.companyid = u.companyid AND " + SoapStandIn.inRange("t.startdate")
                + " WHERE u.companyid = ? AND u.groupid = ? GROUP BY u.userid, u.accname ORDER BY u.userid",
                p.get("todate"), p.get("fromdate"), p.get("companyid"), p.get("groupid")));

        s.operation(my, "GetTaskReportfullList", p -> s.json("SELECT startdate AS strtaskdate, enddate AS strenddate, tcode, tname, tdesc, assignedby, status"
                + " FROM task WHERE companyid = ? AND assignedto = ? AND status = ? AND " + SoapStandIn.inRange("startdate") + " ORDER BY id",
                p.get("companyid"), p.get("userid"), REPORT_STATUS[Integer.parseInt(p.get("ctype"))], p.get("todate"), p.get("fromdate")));

        // leave
        s.operation(my, "SaveEmployeeLeave", p -> {
            s.update("INSERT INTO employeeleave(companyid, userid, leavedate, narration) VALUES (?, ?, ?, ?)",
                    p.get("companyid"), p.get("userid"), p.get("leavedate"), p.get("narration"));
            return "Leave Inserted successfully!!!";
        });

        s.operation(my, "GetEmployeeLeaveList", p -> s.json(LEAVE + " AND userid = ? ORDER BY id",
                p.get("companyid"), p.get("todate"), p.get("fromdate"), p.get("userid")));

        s.operation(my, "GetAdminEmployeeLeaveList", p -> s.json(LEAVE + " AND LOCATE(',' || status || ',', ',' || ? || ',') > 0 ORDER BY id",
                p.get("companyid"), p.get("todate"), p.get("fromdate"), p.get("status")));

        s.operation(my, "AthoriseEmployeeLeave", p -> s.update("UPDATE employeeleave SET status = ?, authorisedby = ? WHERE id = ? AND companyid = ?",
                p.get("status"), p.get("authorisedby"), p.get("id"), p.get("companyid")) > 0 ? "Leave " + p.get("status") + " successfully" : "FAIL: Leave not found");

        s.operation(my, "DeleteEmployeeLeave", p -> s.update("DELETE FROM employeeleave WHERE id = ? AND companyid = ? AND status = 'Pending'",
                p.get("id"), p.get("companyid")) > 0 ? "Leave Deleted successfully" : "FAIL: Leave not found");

        // check-in and check-out
        s.operation(my, "SaveCheckIn", p -> {
            if (s.value("SELECT id FROM checkinout WHERE companyid = ? AND userid = ? AND checkdate = ?", p.get("companyid"), p.get("userid"), p.get("checkdate")) != null) {
                return "Already Checked IN today";
            }
            s.update("INSERT INTO checkinout(companyid, userid, checkdate, intime, inkm, latitude, longitude, cityname) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                    p.get("companyid"), p.get("userid"), p.get("checkdate"), p.get("checktime"), p.get("inkm").trim(), p.get("latitude"),
                    p.get("longitude"), p.get("cityname"));
            return "Checked IN Successfully";
        });

        s.operation(my, "SaveCheckOut", p -> {
            List<Map<String, String>> in = s.rows("SELECT outtime FROM checkinout WHERE companyid = ? AND userid = ? AND checkdate = ?",
                    p.get("companyid"), p.get("userid"), p.get("checkdate"));
            if (in.isEmpty()) {
                return "Please Check IN first";
            }
            if (!in.get(0).get("outtime").isEmpty()) {
                return "Already Checked OUT today";
            }
            s.update("UPDATE checkinout SET outtime = ?, outkm = ? WHERE companyid = ? AND userid = ? AND checkdate = ?",
                    p.get("checktime"), p.get("outkm").trim(), p.get("companyid"), p.get("userid"), p.get("checkdate"));
            return "Checked OUT Successfully";
        });

        s.operation(my, "GetCheckInOutList", p -> s.json("SELECT c.userid AS custcode, u.accname AS cname, c.cityname AS city, u.mobileno AS mobile,"
                + " c.latitude AS gps_latitude, c.longitude AS gps_longitude, c.cityname AS gps_cityname FROM checkinout c JOIN users u ON u.userid = c.userid"
                + " WHERE c.companyid = ? AND c.checkdate = ? AND u.groupid = (SELECT groupid FROM users WHERE userid = ?) ORDER BY c.id",
                p.get("companyid"), p.get("date"), p.get("userid")));

        s.operation(my, "GetEmployeeCheckInOutReport", p -> s.json("SELECT checkdate AS \"date\", CAST(inkm AS VARCHAR) AS inkm,"
                + " COALESCE(CAST(outkm AS VARCHAR), '') AS outkm, COALESCE(CAST(outkm - inkm AS VARCHAR), '') AS distance FROM checkinout"
                + " WHERE companyid = ? AND userid = ? AND " + SoapStandIn.inRange("checkdate") + " ORDER BY PARSEDATETIME(checkdate, 'dd/MM/yyyy')",
                p.get("companyid"), p.get("userid"), p.get("todate"), p.get("fromdate")));

        // group chat of the company
        s.operation(my, "GetGroupChatList", p -> s.json("SELECT g.userid, u.accname AS username, g.ctime, g.cmessage FROM groupchat g"
                + " JOIN users u ON u.userid = g.userid WHERE g.companyid = ? AND g.cdate = ? ORDER BY g.id", p.get("companyid"), p.get("date")));

        s.operation(my, "SaveGroupChat", p -> {
            s.update("INSERT INTO groupchat(companyid, userid, cdate, ctime, cmessage) VALUES (?, ?, ?, ?, ?)",
                    p.get("companyid"), p.get("userid"), now("dd/MM/yyyy"), now("HH:mm"), p.get("cmessage"));
            return "Message Sent";
        });

        // complaints: a new one (cid "0" or empty) starts Open in the user's group; another cid edits that complaint
        s.operation(dealer, "SaveComplaint", p -> {
            String cid = p.get("cid") == null ? "" : p.get("cid").trim();
            if (cid.isEmpty() || cid.equals("0")) {
                s.update("INSERT INTO complaint(companyid, userid, groupid, title, detail, photo, cdate) SELECT ?, userid, groupid, ?, ?, ?, ?"
                        + " FROM users WHERE userid = ?", p.get("companyid"), p.get("title"), p.get("details"), p.get("photo"), p.get("cdate"), p.get("userid"));
            } else if (s.update("UPDATE complaint SET title = ?, detail = ?, photo = ?, cdate = ? WHERE id = ? AND companyid = ?",
                    p.get("title"), p.get("details"), p.get("photo"), p.get("cdate"), cid, p.get("companyid")) == 0) {
                return "FAIL: Complaint not found";
            }
            return "Complaint Saved Successfully";
        });

        s.operation(my, "GetCompanyComplaintList_New", p -> "1".equals(p.get("radioflag"))
                ? s.json(COMPLAINT + "AND " + SoapStandIn.inRange("c.cdate") + " AND c.groupid = ? ORDER BY c.id", p.get("companyid"), p.get("todate"), p.get("fromdate"), p.get("groupid"))
                : s.json(COMPLAINT + "AND " + SoapStandIn.inRange("c.cdate") + " ORDER BY c.id", p.get("companyid"), p.get("todate"), p.get("fromdate")));

        s.operation(dealer, "GetComplaintList", p -> s.json(COMPLAINT + "AND c.userid = ? ORDER BY c.id", p.get("companyid"), p.get("userid")));

        // notifications
        s.operation(dealer, "GetNotificationList", p -> s.json("SELECT id, title, sdetail FROM notification WHERE companyid = ? ORDER BY id DESC",
                p.get("companyid")));
        for (String service : new String[]{my, dealer}) {
            s.operation(service, "GetNotificationDetails", p -> s.json("SELECT title, sdetail, fdetail, imagedata AS \"ImageData\" FROM notification"
                    + " WHERE companyid = ? AND id = ?", p.get("companyid"), p.get("ImageId")));
        }

        // profile
        s.operation(my, "GetMyProfile", p -> {
            List<Map<String, String>> found = s.rows("SELECT userid AS code, userid, mobileno AS phone, accname AS name, address, mobileno AS mobile, email, photo"
                    + " FROM users WHERE companyid = ? AND userid = ?", p.get("companyid"), p.get("userid"));
            return found.isEmpty() ? "FAIL: User not found" : SoapStandIn.object(found.get(0));
        });

        s.operation(my, "UpdateMyProfile", p -> s.update("UPDATE users SET accname = ?, address = ?, mobileno = ?, email = ?, photo = ?"
                + " WHERE companyid = ? AND userid = ?", p.get("name"), p.get("address"), p.get("mobile"), p.get("email"),
                p.get("photo") == null ? "" : p.get("photo"), p.get("companyid"), p.get("userid")) > 0 ? "Profile Updated Successfully" : "FAIL: User not found");

        s.operation(my, "UpdatePassword", p -> s.update("UPDATE users SET password = ? WHERE companyid = ? AND userid = ? AND password = ?",
                p.get("newpassword"), p.get("companyid"), p.get("userid"), p.get("oldpassword")) > 0
                ? "Password Updated Successfully" : "Old Password is wrong");

        // report card: per user of the group, each place of the day with the first and last time seen there
        s.operation(my, "GetReportCard", p -> s.json("SELECT l.userid, u.accname AS username, l.locationdate, l.locationname,"
                + " MIN(l.locationtime) || ' - ' || MAX(l.locationtime) AS timespan FROM userlocation l JOIN users u ON u.userid = l.userid"
                + " WHERE l.companyid = ? AND l.locationdate = ? AND u.groupid = ? GROUP BY l.userid, u.accname, l.locationdate, l.locationname"
                + " ORDER BY l.userid, MIN(l.id)", p.get("companyid"), p.get("date"), p.get("groupid")));
    }
}
