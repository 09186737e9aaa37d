/*
 * Stand-in (stubs/server) operations of competitor tracking, company services, service logger and their reports.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ServiceOps {
    private static final String MY = "myservice.asmx";
    /** A dd/MM/yyyy text column or parameter as a date. */
    private static final String DAY = "PARSEDATETIME(%s, 'dd/MM/yyyy')";
    /** Competitor tracking entries of a company in a date range, each id filter "0" meaning all; an entry's region is its user's. */
    private static final String TRACKED = " FROM comptracking t"
            + " LEFT JOIN compbrand b ON b.companyid = t.companyid AND b.name = t.brandname"
            + " LEFT JOIN compproduct pr ON pr.companyid = t.companyid AND pr.name = t.productname"
            + " LEFT JOIN compsubject su ON su.companyid = t.companyid AND su.name = t.subjectname"
            + " LEFT JOIN users u ON u.userid = t.userid LEFT JOIN region r ON r.companyid = t.companyid AND r.regionname = u.region"
            + " WHERE t.companyid = ? AND " + SoapStandIn.inRange("t.trackdate")
            + " AND ? IN ('0', CAST(b.id AS VARCHAR)) AND ? IN ('0', CAST(pr.id AS VARCHAR)) AND ? IN ('0', CAST(su.id AS VARCHAR))"
            + " AND ? IN ('0', CAST(r.id AS VARCHAR))";
    private static final String CUSTOMER_SERVICES = "SELECT cs.id, cs.userid, c.name AS custname, cs.amcstartdate, cs.validuptodate,"
            + " cs.servicestatus, s.name AS servicename, cs.registerdate, cs.installamount, cs.amcamount, cs.servicemode,"
            + " cs.servicemodetype, c.mobile AS mobileno, c.address AS caddress, cs.serviceid"
            + " FROM customerservice cs JOIN companyservice s ON s.id = cs.serviceid JOIN customer c ON c.userid = cs.userid"
            + " WHERE cs.companyid = ? AND ";
    private static final String VISITS = " FROM servicelog l WHERE l.companyid = ? AND " + SoapStandIn.inRange("l.createdon");

    private ServiceOps() {
    }

    static void register(SoapStandIn s) {
        // ---- competitor tracking ----
        s.operation(MY, "SaveBrandDetails", p -> saveName(s, "compbrand", "Brand", p));
        s.operation(MY, "SaveProductDetails", p -> saveName(s, "compproduct", "Product", p));
        s.operation(MY, "SaveSubjectDetails", p -> saveName(s, "compsubject", "Subject", p));
        s.operation(MY, "GetBrandDetails", p -> s.json("SELECT name AS \"BrandName\", id FROM compbrand WHERE companyid = ? ORDER BY name", p.get("companyid")));
        s.operation(MY, "GetBrandProductDetails", p -> s.json("SELECT name AS \"BrandProductName\", id FROM compproduct WHERE companyid = ? ORDER BY name", p.get("companyid")));
        s.operation(MY, "GetBrandSubjectDetails", p -> s.json("SELECT name AS \"BrandSubjectName\", id FROM compsubject WHERE companyid = ? ORDER BY name", p.get("companyid")));

        s.operation(MY, "SaveCompetitorTracking", p -> {
            s.update("INSERT INTO comptracking(companyid, userid, trackdate, brandname, productname, subjectname, comment, ispositive)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", p.get("companyid"), p.get("userid"), p.get("date"), p.get("brandname"),
                    p.get("productname"), p.get("subjectname"), p.get("comment"), p.get("ispositive"));
            return "Competitor Tracking Saved Successfully";
        });
        s.operation(MY, "UpdateCompetitorTracking", p -> s.update("UPDATE comptracking SET trackdate = ?, brandname = ?, productname = ?,"
                + " subjectname = ?, ispositive = ?, comment = ? WHERE id = ? AND companyid = ? AND userid = ?", p.get("date"),
                p.get("brandname"), p.get("productname"), p.get("subjectname"), p.get("ispositive"), p.get("comment"), p.get("id"),
                p.get("companyid"), p.get("userid")) > 0 ? "Competitor Tracking Updated Successfully" : "Entry not found");
        s.operation(MY, "DeleteCompetitorTracking", p -> s.update("DELETE FROM comptracking WHERE id = ? AND companyid = ? AND userid = ? AND trackdate = ?",
                p.get("id"), p.get("companyid"), p.get("userid"), p.get("date")) > 0 ? "Deleted Successfully" : "Entry not found");
        s.operation(MY, "GetCompetitorTrackingList", p -> s.json("SELECT brandname AS \"BrandName\", productname AS \"BrandProductName\","
                + " subjectname AS \"BrandSubjectName\", comment, ispositive, id FROM comptracking WHERE companyid = ? AND userid = ? AND trackdate = ?"
                + " ORDER BY id", p.get("companyid"), p.get("userid"), p.get("date")));

        // counts of positive and negative entries per brand, product, subject or region; code is the row's filter id
        report(s, "Brand", "b.id", "t.brandname");
        report(s, "Product", "pr.id", "t.productname");
        report(s, "Subject", "su.id", "t.subjectname");
        report(s, "Region", "r.id", "COALESCE(u.region, '')");
        s.operation(MY, "GetCompTrackingBrandListReport", p -> s.json("SELECT t.comment, t.brandname, t.productname, COALESCE(u.region, '') AS regionname,"
                + " t.subjectname, t.trackdate AS cdate, COALESCE(u.accname, t.userid) AS name" + TRACKED + " AND t.ispositive = ? ORDER BY t.id", filters(p, p.get("ispositive"))));

        // ---- company services and their registration for customers ----
        s.operation(MY, "GetCompanyService", p -> s.json("SELECT id, name FROM companyservice WHERE companyid = ? ORDER BY id", p.get("companyid")));
        s.operation(MY, "SaveCompanyService", p -> {
            s.update("INSERT INTO companyservice(companyid, name) VALUES (?, ?)", p.get("companyid"), p.get("name"));
            return s.value("SELECT MAX(id) FROM companyservice");
        });
        s.operation(MY, "DeleteCompanyService", p -> "" + s.update("DELETE FROM companyservice WHERE id = ? AND companyid = ?"
                + " AND id NOT IN (SELECT serviceid FROM customerservice)", p.get("id"), p.get("companyid")));
        s.operation(MY, "GetCustomerService", p -> s.json("SELECT cs.servicestatus, cs.registerdate, cs.amcstartdate, s.name AS servicename,"
                + " cs.installamount, cs.amcamount, cs.id, cs.servicemode, cs.servicemodetype, cs.validuptodate, cs.gpslongitude,"
                + " cs.gpslatitude, cs.serviceid FROM customerservice cs JOIN companyservice s ON s.id = cs.serviceid"
                + " WHERE cs.companyid = ? AND cs.userid = ? ORDER BY cs.id", p.get("companyid"), p.get("userid")));
        s.operation(MY, "SavecustomerService", p -> {
            s.update("INSERT INTO customerservice(serviceid, userid, registerdate, installamount, amcamount, servicemode, servicemodetype,"
                    + " amcstartdate, validuptodate, gpslongitude, gpslatitude, servicestatus, companyid) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    p.get("serviceid"), p.get("userid"), p.get("registerdate"), p.get("installamount"), p.get("amcamount"),
                    p.get("servicemode"), p.get("servicemodetype"), p.get("amcstartdate"), p.get("validuptodate"), p.get("gpslongitude"),
                    p.get("gpslatitude"), status(p.get("servicestatus")), p.get("companyid"));
            return "Service Registered Successfully";
        });
        s.operation(MY, "UpdateCustomerService", p -> s.update("UPDATE customerservice SET serviceid = ?, registerdate = ?, installamount = ?,"
                + " amcamount = ?, servicemode = ?, servicemodetype = ?, amcstartdate = ?, validuptodate = ?, gpslongitude = ?, gpslatitude = ?,"
                + " servicestatus = ? WHERE id = ? AND userid = ? AND companyid = ?", p.get("serviceid"), p.get("registerdate"),
                p.get("installamount"), p.get("amcamount"), p.get("servicemode"), p.get("servicemodetype"), p.get("amcstartdate"),
                p.get("validuptodate"), p.get("gpslongitude"), p.get("gpslatitude"), status(p.get("servicestatus")), p.get("id"),
                p.get("userid"), p.get("companyid")) > 0 ? "Service Updated Successfully" : "Service not found");
        s.operation(MY, "DeleteCustomerService", p -> s.update("DELETE FROM customerservice WHERE id = ? AND companyid = ? AND userid = ?",
                p.get("id"), p.get("companyid"), p.get("userid")) > 0 ? "Service Deleted Successfully" : "Service not found");
        s.operation(MY, "ActiveInactiveCustomerService", p -> "" + s.update("UPDATE customerservice SET servicestatus = ?"
                + " WHERE id = ? AND serviceid = ? AND userid = ? AND companyid = ?", status(p.get("status")), p.get("id"),
                p.get("serviceid"), p.get("userid"), p.get("companyid")));
        // another period of the service's mode type ("3 Months" ...; a year when it names none) after its valid-up-to date
        s.operation(MY, "RenewCustomerService", p -> {
            String type = s.value("SELECT servicemodetype FROM customerservice WHERE id = ? AND userid = ? AND companyid = ?",
                    p.get("id"), p.get("userid"), p.get("companyid"));
            if (type == null) {
                return "Service not found";
            }
            Matcher months = Pattern.compile("\\d+").matcher(type);
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            Calendar upto = Calendar.getInstance();
            upto.setTime(format.parse(p.get("validuptodate")));
            upto.add(Calendar.MONTH, months.find() ? Integer.parseInt(months.group()) : 12);
            String renewed = format.format(upto.getTime());
            s.update("UPDATE customerservice SET validuptodate = ?, servicestatus = 'Active' WHERE id = ?", renewed, p.get("id"));
            return "Service Renewed upto " + renewed;
        });
        // each report picks by its own field: a spinner left at "PLEASE SELECT" (or never chosen) picks all
        s.operation(MY, "GetCompanyServiceStatusWiseReport", p -> picked(s, "cs.servicestatus", p.get("servicestatus"), p));
        s.operation(MY, "GetCompanyServiceCustomerWiseReport", p -> picked(s, "cs.userid", p.get("userid"), p));
        s.operation(MY, "GetCompanyServiceModeWiseReport", p -> picked(s, "cs.servicemode", p.get("servicemode"), p));
        s.operation(MY, "GetCompanyServiceNameWiseReport", p -> picked(s, "CAST(cs.serviceid AS VARCHAR)", p.get("serviceid"), p));
        s.operation(MY, "GetCompanyServiceDurationOrDateWiseReport", p -> s.json(CUSTOMER_SERVICES + SoapStandIn.inRange("cs.registerdate")
                + " ORDER BY cs.id", p.get("companyid"), p.get("startdate"), p.get("enddate")));
        s.operation(MY, "GetCompanyServiceRenewalDateWiseReport", p -> s.json(CUSTOMER_SERVICES + SoapStandIn.inRange("cs.validuptodate")
                + " ORDER BY " + String.format(DAY, "cs.validuptodate"), p.get("companyid"), p.get("startdate"), p.get("enddate")));

        // ---- service logger ----
        s.operation(MY, "GetItemGroupList", p -> s.json("SELECT groupcode AS id, groupname AS name FROM itemgroup WHERE companyid = ? ORDER BY groupcode", p.get("companyid")));
        s.operation(MY, "GetItemMasterList", p -> s.json("SELECT itemcode AS id, itemname AS name FROM item WHERE companyid = ? AND groupcode = ? ORDER BY itemcode",
                p.get("companyid"), p.get("groupid")));
        s.operation(MY, "GetItemPackingMasterList", p -> s.json("SELECT id, name FROM itempacking WHERE companyid = ? AND itemcode = ? ORDER BY id",
                p.get("companyid"), p.get("itemid")));
        s.operation(MY, "SaveServiceLogger", p -> {
            s.update("INSERT INTO servicelog(serviceid, userid, companyid, workdetails, timespent, servicemode, charges, paymentmode, paymentstatus,"
                    + " ddchequeno, status, ddchequedate, createdon, comment, createdby, customerOrderMaster) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    p.get("serviceid"), p.get("userid"), p.get("companyid"), p.get("workdetails"), p.get("timespent"), p.get("servicemode"),
                    p.get("charges"), p.get("paymentmode"), p.get("paymentstatus"), p.get("ddchequeno"), p.get("status"), p.get("ddchequedate"),
                    p.get("createdon"), p.get("comment"), p.get("createdby"), p.get("customerOrderMaster"));
            return "Service Saved Successfully";
        });
        s.operation(MY, "UpdateServiceLogger", p -> s.update("UPDATE servicelog SET serviceid = ?, userid = ?, workdetails = ?, timespent = ?,"
                + " servicemode = ?, charges = ?, paymentmode = ?, paymentstatus = ?, ddchequeno = ?, status = ?, ddchequedate = ?, updatedon = ?,"
                + " comment = ?, updatedby = ?, customerOrderMaster = ? WHERE id = ? AND companyid = ?", p.get("serviceid"), p.get("userid"),
                p.get("workdetails"), p.get("timespent"), p.get("servicemode"), p.get("charges"), p.get("paymentmode"), p.get("paymentstatus"),
                p.get("ddchequeno"), p.get("status"), p.get("ddchequedate"), p.get("updatedon"), p.get("comment"), p.get("updatedby"),
                p.get("customerOrderMaster"), p.get("id"), p.get("companyid")) > 0 ? "Service Updated Successfully" : "Service not found");
        // a visit's party is one the user's group visited (GetMCollectionPartyNameList): its code is the party's mobile
        s.operation(MY, "GetServiceLoggerList", p -> s.json("SELECT l.id, l.serviceid, COALESCE(s.name, '') AS servicename, l.workdetails,"
                + " l.timespent, l.servicemode, l.charges, l.paymentmode, l.paymentstatus, l.ddchequeno, l.ddchequedate, l.status, l.nextvisit,"
                + " l.comment, l.companyid, l.createdby, l.createdon, COALESCE((SELECT v.vname FROM visit v WHERE v.companyid = l.companyid AND v.mobile = l.userid"
                + " ORDER BY v.vid DESC LIMIT 1), l.userid) AS cname, l.userid, l.userid AS mobile,"
                + " l.customerOrderMaster AS \"customerOrderMaster\", l.updatedby, l.updatedon"
                + VISITS.replace(" WHERE", " LEFT JOIN companyservice s ON CAST(s.id AS VARCHAR) = l.serviceid WHERE")
                + " ORDER BY l.id", p.get("companyid"), p.get("startdate"), p.get("enddate")));
        // payment modes as the cash_type spinner names them: Cash, Cheque/DD, NEFT/RTGS
        s.operation(MY, "GetServiceLoggerHeaderList", p -> s.json("SELECT"
                + " SUM(CASE WHEN LOWER(l.status) = 'pending' THEN 1 ELSE 0 END) AS \"totalPending\","
                + " SUM(CASE WHEN LOWER(l.status) = 'rejected' THEN 1 ELSE 0 END) AS \"totalRejected\","
                + " SUM(CASE WHEN LOWER(l.status) = 'completed' THEN 1 ELSE 0 END) AS \"totalCompleted\","
                + " COALESCE(SUM(CAST(NULLIF(l.charges, '') AS DECIMAL(12,2))), 0) AS \"totalCharges\","
                + " COALESCE(SUM(CASE WHEN l.paymentmode = 'Cheque/DD' THEN CAST(NULLIF(l.charges, '') AS DECIMAL(12,2)) END), 0) AS \"totalDDorCheque\","
                + " COALESCE(SUM(CASE WHEN l.paymentmode = 'NEFT/RTGS' THEN CAST(NULLIF(l.charges, '') AS DECIMAL(12,2)) END), 0) AS \"totalTransfer\""
                + VISITS, p.get("companyid"), p.get("startdate"), p.get("enddate")));
    }

    private static String saveName(SoapStandIn s, String table, String kind, Map<String, String> p) throws Exception {
        String name = p.get("name").trim();
        if (s.value("SELECT id FROM " + table + " WHERE companyid = ? AND name = ?", p.get("companyid"), name) != null) {
            return kind + " " + name + " already exists";
        }
        s.update("INSERT INTO " + table + "(companyid, name) VALUES (?, ?)", p.get("companyid"), name);
        return kind + " Saved Successfully";
    }

    private static void report(SoapStandIn s, String kind, String code, String name) {
        s.operation(MY, "GetCompTracking" + kind + "Report", p -> s.json("SELECT COALESCE(" + code + ", 0) AS code, " + name + " AS name,"
                + " SUM(CASE WHEN t.ispositive = '0' THEN 0 ELSE 1 END) AS positivecount,"
                + " SUM(CASE WHEN t.ispositive = '0' THEN 1 ELSE 0 END) AS negativecount, COUNT(*) AS totalcount"
                + TRACKED + " GROUP BY " + code + ", " + name + " ORDER BY " + name, filters(p)));
    }

    /** Bound values of TRACKED, then any more given. */
    private static Object[] filters(Map<String, String> p, Object... more) {
        Object[] args = new Object[7 + more.length];
        Object[] fixed = {p.get("companyid"), p.get("startdate"), p.get("enddate"), p.get("brandid"), p.get("productid"), p.get("subjectid"), p.get("regionid")};
        System.arraycopy(fixed, 0, args, 0, 7);
        System.arraycopy(more, 0, args, 7, more.length);
        return args;
    }

    private static String picked(SoapStandIn s, String column, String value, Map<String, String> p) throws Exception {
        return s.json(CUSTOMER_SERVICES + "(? IN ('PLEASE SELECT', '') OR " + column + " = ?) ORDER BY c.name, cs.id",
                p.get("companyid"), value, value);
    }

    /** The status word each caller sends ("ACTIVE" on save, "1"/"0" from the toggle) as stored: Active or Inactive. */
    private static String status(String word) {
        return word.equals("1") || word.equalsIgnoreCase("active") ? "Active" : "Inactive";
    }
}
