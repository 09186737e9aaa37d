package com.lanrilin.met;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

//type class for SOAP service callings of myservice.asmx
public class CallSoap {

    public final String WSDL_TARGET_NAMESPACE = "http://soapns.example/";
    public final String SOAP_ADDRESS = "http://dealer-host.example/MET/myservice.asmx";

    //Sign in with user id and password from a registered mobile
    public String AuthenticateUser_Restricted(String userid, String password, String mobileid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "AuthenticateUser_Restricted");
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "password", password, String.class);
        addProperty(request, "mobileid", mobileid, String.class);
        return call(request);
    }

    //Register the app's alert key for the user
    public String registerfcmkey(String fcmkey, long companyid, String userid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "registerfcmkey");
        addProperty(request, "fcmkey", fcmkey, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        return call(request);
    }

    //Save the user's current location
    public String GetDealerLocation(long companyid, String userid, String longitude, String latitude, String locationname, String locationdate, String locationtime) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetDealerLocation");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "longitude", longitude, String.class);
        addProperty(request, "latitude", latitude, String.class);
        addProperty(request, "locationname", locationname, String.class);
        addProperty(request, "locationdate", locationdate, String.class);
        addProperty(request, "locationtime", locationtime, String.class);
        return call(request);
    }

    //Send the password to the user's email, found by email (flag "1") or by user id (flag "0")
    public String ForgotPassword(String userid, String email, String flag) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "ForgotPassword");
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "email", email, String.class);
        addProperty(request, "flag", flag, String.class);
        return call(request);
    }

    //Register a new company with its admin user
    public String SaveAdminRegistration(String companyname, String userid, String password, String email, String mobileno) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveAdminRegistration");
        addProperty(request, "companyname", companyname, String.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "password", password, String.class);
        addProperty(request, "email", email, String.class);
        addProperty(request, "mobileno", mobileno, String.class);
        return call(request);
    }

    //Price of a subscription for an employee count and a span (0 = 1 month, 1 = 3 months, 2 = 1 year)
    public String GetPriceCardDuration2(String empcount, int ctype) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetPriceCardDuration2");
        addProperty(request, "empcount", empcount, String.class);
        addProperty(request, "ctype", ctype, Integer.class);
        return call(request);
    }

    //Save a subscription transaction (a trial or a payment)
    public String SaveUserTransaction(String userid, long companyid, String transid, String transdate, String paymentid, String empcount, String duration, String amount, String status, String startdate, String enddate, String istrial) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveUserTransaction");
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "transid", transid, String.class);
        addProperty(request, "transdate", transdate, String.class);
        addProperty(request, "paymentid", paymentid, String.class);
        addProperty(request, "empcount", empcount, String.class);
        addProperty(request, "duration", duration, String.class);
        addProperty(request, "amount", amount, String.class);
        addProperty(request, "status", status, String.class);
        addProperty(request, "startdate", startdate, String.class);
        addProperty(request, "enddate", enddate, String.class);
        addProperty(request, "istrial", istrial, String.class);
        return call(request);
    }

    //List the user's subscription transactions
    public String GetUserTransactionHistory(long companyid, String userid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetUserTransactionHistory");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        return call(request);
    }

    //Targets against achievements of the user for a date
    public String GetDailyTargetFeedback(String userid, long companyid, long flag, String date) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetDailyTargetFeedback");
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "flag", flag, Long.class);
        addProperty(request, "date", date, String.class);
        return call(request);
    }

    private void addProperty(SoapObject request, String name, Object value, Object type) {
        PropertyInfo property = new PropertyInfo();
        property.setName(name);
        property.setValue(value);
        property.setType(type);
        request.addProperty(property);
    }

    private String call(SoapObject request) {
        // Now create an HttpTransportSE object to consume our web service.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;/* the server is written using Microsoft DOTNet */
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);

        Object result = null;
        try {
            transport.call(WSDL_TARGET_NAMESPACE + request.getName(), envelope);
            result = envelope.getResponse();
        } catch (Exception exception) {
            result = exception.toString();
        }
        return result == null ? "" : result.toString();
    }

    // expenses

    //Save a travel expense (expid "0": a new one); answers its id
    public String SaveTravelExpenseSqlite(String expid, long companyid, String userid, String fdate, String ftime, String fromplace, String tdate, String ttime, String toplace, String distance, String bus, String rail, String taxi, String dacost, String othercost, String totalcost, String comment, String latitude, String longitude, String locationname) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveTravelExpenseSqlite");
        addProperty(request, "expid", expid, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fdate", fdate, String.class);
        addProperty(request, "ftime", ftime, String.class);
        addProperty(request, "fromplace", fromplace, String.class);
        addProperty(request, "tdate", tdate, String.class);
        addProperty(request, "ttime", ttime, String.class);
        addProperty(request, "toplace", toplace, String.class);
        addProperty(request, "distance", distance, String.class);
        addProperty(request, "bus", bus, String.class);
        addProperty(request, "rail", rail, String.class);
        addProperty(request, "taxi", taxi, String.class);
        addProperty(request, "dacost", dacost, String.class);
        addProperty(request, "othercost", othercost, String.class);
        addProperty(request, "totalcost", totalcost, String.class);
        addProperty(request, "comment", comment, String.class);
        addProperty(request, "latitude", latitude, String.class);
        addProperty(request, "longitude", longitude, String.class);
        addProperty(request, "locationname", locationname, String.class);
        return call(request);
    }

    //Delete a travel expense
    public String DeleteTravelExpense(String expid, long companyid, String userid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "DeleteTravelExpense");
        addProperty(request, "expid", expid, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        return call(request);
    }

    //Save a category expense (expid "0": a new one); answers its id
    public String SaveExpensesUsingSqlite(String expid, String expdate, String title, String details, String photo, long companyid, String userid, String amt, String exptype, String latitude, String longitude, String locationname, String refby) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveExpensesUsingSqlite");
        addProperty(request, "expid", expid, String.class);
        addProperty(request, "expdate", expdate, String.class);
        addProperty(request, "title", title, String.class);
        addProperty(request, "details", details, String.class);
        addProperty(request, "photo", photo, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "amt", amt, String.class);
        addProperty(request, "exptype", exptype, String.class);
        addProperty(request, "latitude", latitude, String.class);
        addProperty(request, "longitude", longitude, String.class);
        addProperty(request, "locationname", locationname, String.class);
        addProperty(request, "refby", refby, String.class);
        return call(request);
    }

    //Delete a category or online expense
    public String DeleteExpenses(String expid, String expdate, String userid, long companyid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "DeleteExpenses");
        addProperty(request, "expid", expid, String.class);
        addProperty(request, "expdate", expdate, String.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        return call(request);
    }

    //Add an expense type
    public String SaveExpenseType(String exptype, long companyid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveExpenseType");
        addProperty(request, "exptype", exptype, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        return call(request);
    }

    //Expense totals per date of a range
    public String GetExpenseReportDateList(long companyid, String userid, String todate, String fromdate, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetExpenseReportDateList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Expense totals per user of a range
    public String GetExpenseReportEmployeewiseList(long companyid, String userid, String todate, String fromdate, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetExpenseReportEmployeewiseList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Expense totals per user of one date
    public String GetExpenseReportDateSelectedDateList(long companyid, String userid, String date, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetExpenseReportDateSelectedDateList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "date", date, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Expense totals per date of one user in a range
    public String GetExpenseReportEmpSelectedDateList(long companyid, String userid, String todate, String fromdate, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetExpenseReportEmpSelectedDateList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Expenses of one user on one date
    public String GetExpenseReportEmployeeFullList(long companyid, String userid, String date, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetExpenseReportEmployeeFullList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "date", date, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Expenses of one user on one date
    public String GetExpenseReportDateEmployeeFullList(long companyid, String userid, String date, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetExpenseReportDateEmployeeFullList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "date", date, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    // visits and places

    //Routes (talukas) of the company
    public String GetTalukaList(long companyid, String userid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetTalukaList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        return call(request);
    }

    //Add a route (taluka)
    public String AddPosTaluka(long companyid, String talukaname, String userid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "AddPosTaluka");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "talukaname", talukaname, String.class);
        addProperty(request, "userid", userid, String.class);
        return call(request);
    }

    //Areas (cities) of a route
    public String GetCityList(long companyid, String talukaid, String userid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetCityList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "talukaid", talukaid, String.class);
        addProperty(request, "userid", userid, String.class);
        return call(request);
    }

    //Add an area (city) under a route
    public String AddPosCity(long companyid, String cityname, String talukaid, String userid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "AddPosCity");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "cityname", cityname, String.class);
        addProperty(request, "talukaid", talukaid, String.class);
        addProperty(request, "userid", userid, String.class);
        return call(request);
    }

    //Counter types of the company
    public String GetCounterList(long companyid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetCounterList");
        addProperty(request, "companyid", companyid, Long.class);
        return call(request);
    }

    //Add a counter type
    public String AddCounterMaster(long companyid, String countername) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "AddCounterMaster");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "countername", countername, String.class);
        return call(request);
    }

    //Marketing regions of the company
    public String GetMarketingRegionList(long companyid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetMarketingRegionList");
        addProperty(request, "companyid", companyid, Long.class);
        return call(request);
    }

    //Marketing regions of the company, asked for by a user
    public String GetMarketingRegionList(long companyid, String userid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetMarketingRegionList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        return call(request);
    }

    //Add a marketing region
    public String AddPosRegion(long companyid, String regionname, String userid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "AddPosRegion");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "regionname", regionname, String.class);
        addProperty(request, "userid", userid, String.class);
        return call(request);
    }

    //Visit types of the company
    public String GetVisitorsTypeList(long companyid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetVisitorsTypeList");
        addProperty(request, "companyid", companyid, Long.class);
        return call(request);
    }

    //Earlier visits (parties) of a user or group, for follow-ups
    public String GetMCollectionPartyNameList(long companyid, String userid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetMCollectionPartyNameList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        return call(request);
    }

    //Earlier visits of a user on one route
    public String GetMCollectionPartyNameList_route(long companyid, String userid, String routename) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetMCollectionPartyNameList_route");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "routename", routename, String.class);
        return call(request);
    }

    //Save a visit: a new one with visit id "0", otherwise the visit with that id; answers the visit id
    public String SaveVisitUsingSqlite(long companyid, String visitid, String userid, String vdatestr, String vname, String vaddress, String mobile, String comment, String rating, String needFollowup, String refby, String latitude, String longitude, String gpscityname, String flag, String visitcategory, String photo) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveVisitUsingSqlite");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "visitid", visitid, String.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "vdatestr", vdatestr, String.class);
        addProperty(request, "vname", vname, String.class);
        addProperty(request, "vaddress", vaddress, String.class);
        addProperty(request, "mobile", mobile, String.class);
        addProperty(request, "comment", comment, String.class);
        addProperty(request, "rating", rating, String.class);
        addProperty(request, "needFollowup", needFollowup, String.class);
        addProperty(request, "refby", refby, String.class);
        addProperty(request, "latitude", latitude, String.class);
        addProperty(request, "longitude", longitude, String.class);
        addProperty(request, "gpscityname", gpscityname, String.class);
        addProperty(request, "flag", flag, String.class);
        addProperty(request, "visitcategory", visitcategory, String.class);
        addProperty(request, "photo", photo, String.class);
        return call(request);
    }

    //Delete a visit
    public String DeleteVisit(long companyid, String userid, String visitid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "DeleteVisit");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "visitid", visitid, String.class);
        return call(request);
    }

    //The user's visits of a date
    public String GetVisitList(long companyid, String userid, String date) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetVisitList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "date", date, String.class);
        return call(request);
    }

    //Visit counts per user of the group over a range
    public String GetVisitorsReportList(long companyid, String userid, String todate, String fromdate, String groupid) {
        return visitRange("GetVisitorsReportList", companyid, userid, todate, fromdate, groupid);
    }

    //All visits of a user over a range
    public String GetVisitorsCountReport(long companyid, String userid, String todate, String fromdate, String groupid) {
        return visitRange("GetVisitorsCountReport", companyid, userid, todate, fromdate, groupid);
    }

    //Visits that need a follow-up of a user over a range
    public String GetVisitorsFollowUpCountReport(long companyid, String userid, String todate, String fromdate, String groupid) {
        return visitRange("GetVisitorsFollowUpCountReport", companyid, userid, todate, fromdate, groupid);
    }

    //Positive visits of a user over a range
    public String GetVisitorsPositiveCountReport(long companyid, String userid, String todate, String fromdate, String groupid) {
        return visitRange("GetVisitorsPositiveCountReport", companyid, userid, todate, fromdate, groupid);
    }

    //Negative visits of a user over a range
    public String GetVisitorsNegativeCountReport(long companyid, String userid, String todate, String fromdate, String groupid) {
        return visitRange("GetVisitorsNegativeCountReport", companyid, userid, todate, fromdate, groupid);
    }

    //Ideal visits of a user over a range
    public String GetVisitorsIdealCountReport(long companyid, String userid, String todate, String fromdate, String groupid) {
        return visitRange("GetVisitorsIdealCountReport", companyid, userid, todate, fromdate, groupid);
    }

    //A visit report over a range (todate is its start, fromdate its end)
    private String visitRange(String operation, long companyid, String userid, String todate, String fromdate, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, operation);
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    // collections

    //Save a collection kept on the phone; the reply is its server id
    public String SaveCollectionUsingSqlite(long companyid, String collid, String userid, String cdatestr, String pname, String pcode, String comment, String ctype, String ddchequeno, String ddchequedatestr, String amount, String photo, String refby, String latitude, String longitude, String cityname, String status) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveCollectionUsingSqlite");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "collid", collid, String.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "cdatestr", cdatestr, String.class);
        addProperty(request, "pname", pname, String.class);
        addProperty(request, "pcode", pcode, String.class);
        addProperty(request, "comment", comment, String.class);
        addProperty(request, "ctype", ctype, String.class);
        addProperty(request, "ddchequeno", ddchequeno, String.class);
        addProperty(request, "ddchequedatestr", ddchequedatestr, String.class);
        addProperty(request, "amount", amount, String.class);
        addProperty(request, "photo", photo, String.class);
        addProperty(request, "refby", refby, String.class);
        addProperty(request, "latitude", latitude, String.class);
        addProperty(request, "longitude", longitude, String.class);
        addProperty(request, "cityname", cityname, String.class);
        addProperty(request, "status", status, String.class);
        return call(request);
    }

    //Delete a collection from the server by its server id
    public String DeleteMCollection(long companyid, String userid, String collid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "DeleteMCollection");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "collid", collid, String.class);
        return call(request);
    }

    //The user's collections of a date
    public String GetMCollectionList(long companyid, String userid, String date) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetMCollectionList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "date", date, String.class);
        return call(request);
    }

    //The user's collections of a date not yet submitted
    public String GetMCollectionList_Pending(long companyid, String userid, String date) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetMCollectionList_Pending");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "date", date, String.class);
        return call(request);
    }

    //The user's collections of a date already submitted
    public String GetMCollectionList_Submitted(long companyid, String userid, String date) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetMCollectionList_Submitted");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "date", date, String.class);
        return call(request);
    }

    //Collection totals per party for a range (todate is its start, fromdate its end)
    public String GetPartyWiseMCollectionList(long companyid, String userid, String todate, String fromdate, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetPartyWiseMCollectionList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Collection totals per employee for a range
    public String GetEmployeeReportList(long companyid, String userid, String todate, String fromdate, long flag, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetEmployeeReportList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "flag", flag, Long.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //A party's collections per date for a range
    public String GetdateWisePartyReportList(long companyid, String userid, String pname, String todate, String fromdate, long flag) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetdateWisePartyReportList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "pname", pname, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "flag", flag, Long.class);
        return call(request);
    }

    //An employee's collections per date for a range
    public String GetSelectedEmployeeReportList(long companyid, String userid, String todate, String fromdate, long flag) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetSelectedEmployeeReportList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "flag", flag, Long.class);
        return call(request);
    }

    //An employee's collections per party on a date
    public String GetSelectedPartyWiseList(long companyid, String userid, String date, long flag) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetSelectedPartyWiseList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "date", date, String.class);
        addProperty(request, "flag", flag, Long.class);
        return call(request);
    }

    //A party's collections by a user on a date
    public String GetSelectedPartyWiseList1(long companyid, String userid, String pname, String date, long cid, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetSelectedPartyWiseList1");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "pname", pname, String.class);
        addProperty(request, "date", date, String.class);
        addProperty(request, "cid", cid, Long.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    // customers and sale points
    //Save a customer (ctype 1) or an employee who signs in (ctype 5)
    public String SaveNewCustomer(long companyid, String name, String address, String email, String mobile, String username, String password, int ctype, String accessrights, String photo, int admintype, int status, String refby, String region, String groupid, String rate, String credit) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveNewCustomer");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "name", name, String.class);
        addProperty(request, "address", address, String.class);
        addProperty(request, "email", email, String.class);
        addProperty(request, "mobile", mobile, String.class);
        addProperty(request, "username", username, String.class);
        addProperty(request, "password", password, String.class);
        addProperty(request, "ctype", ctype, Integer.class);
        addProperty(request, "accessrights", accessrights, String.class);
        addProperty(request, "photo", photo, String.class);
        addProperty(request, "admintype", admintype, Integer.class);
        addProperty(request, "status", status, Integer.class);
        addProperty(request, "refby", refby, String.class);
        addProperty(request, "region", region, String.class);
        addProperty(request, "groupid", groupid, String.class);
        addProperty(request, "rate", rate, String.class);
        addProperty(request, "credit", credit, String.class);
        return call(request);
    }

    //Update the customer or employee with this user name
    public String UpdateNewCustomer(long companyid, String username, String password, String name, String address, String email, String mobile, String accessrights, String photo, int admintype, int status, String refby, String region, String rate, String credit) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "UpdateNewCustomer");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "username", username, String.class);
        addProperty(request, "password", password, String.class);
        addProperty(request, "name", name, String.class);
        addProperty(request, "address", address, String.class);
        addProperty(request, "email", email, String.class);
        addProperty(request, "mobile", mobile, String.class);
        addProperty(request, "accessrights", accessrights, String.class);
        addProperty(request, "photo", photo, String.class);
        addProperty(request, "admintype", admintype, Integer.class);
        addProperty(request, "status", status, Integer.class);
        addProperty(request, "refby", refby, String.class);
        addProperty(request, "region", region, String.class);
        addProperty(request, "rate", rate, String.class);
        addProperty(request, "credit", credit, String.class);
        return call(request);
    }

    //Customers (ctype 1) or employees (ctype 5) of a group
    public String GetNewCustomerList(long companyid, String userid, int ctype, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetNewCustomerList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "ctype", ctype, Integer.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Customers (ctype 1) or employees (ctype 5) under a marketing officer
    public String GetRMCustomersList_new(long companyid, String mocode, long ctype, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetRMCustomersList_new");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "mocode", mocode, String.class);
        addProperty(request, "ctype", ctype, Long.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Rate charts of a group
    public String GetRateChartTypeList(long companyid, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetRateChartTypeList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Sale points of an area and counter type
    public String GetCounterReport(long companyid, String areaid, String flag, String countertypeid, String date) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetCounterReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "areaid", areaid, String.class);
        addProperty(request, "flag", flag, String.class);
        addProperty(request, "countertypeid", countertypeid, String.class);
        addProperty(request, "date", date, String.class);
        return call(request);
    }

    //Update a sale point
    public String UpdatePosCustomer(String cid, long companyid, String cname, String proprietor, String countertypeid, String talukaname, String talukaid, String areaname, String areaid, String address, String mobile, String email, String creditlimit, String userid, String date, String opening, String target, String status, String photo, String gpslocation, String gpslatitude, String gpslongitude, String regionid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "UpdatePosCustomer");
        addProperty(request, "cid", cid, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "cname", cname, String.class);
        addProperty(request, "proprietor", proprietor, String.class);
        addProperty(request, "countertypeid", countertypeid, String.class);
        addProperty(request, "talukaname", talukaname, String.class);
        addProperty(request, "talukaid", talukaid, String.class);
        addProperty(request, "areaname", areaname, String.class);
        addProperty(request, "areaid", areaid, String.class);
        addProperty(request, "address", address, String.class);
        addProperty(request, "mobile", mobile, String.class);
        addProperty(request, "email", email, String.class);
        addProperty(request, "creditlimit", creditlimit, String.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "date", date, String.class);
        addProperty(request, "opening", opening, String.class);
        addProperty(request, "target", target, String.class);
        addProperty(request, "status", status, String.class);
        addProperty(request, "photo", photo, String.class);
        addProperty(request, "gpslocation", gpslocation, String.class);
        addProperty(request, "gpslatitude", gpslatitude, String.class);
        addProperty(request, "gpslongitude", gpslongitude, String.class);
        addProperty(request, "regionid", regionid, String.class);
        return call(request);
    }

    //Add a sale point
    public String SavePosCustomer(long companyid, String cname, String proprietor, String countertypeid, String talukaname, String talukaid, String areaname, String areaid, String address, String mobile, String email, String creditlimit, String userid, String date, String opening, String target, String status, String photo, String gpslocation, String gpslatitude, String gpslongitude, String regionid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SavePosCustomer");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "cname", cname, String.class);
        addProperty(request, "proprietor", proprietor, String.class);
        addProperty(request, "countertypeid", countertypeid, String.class);
        addProperty(request, "talukaname", talukaname, String.class);
        addProperty(request, "talukaid", talukaid, String.class);
        addProperty(request, "areaname", areaname, String.class);
        addProperty(request, "areaid", areaid, String.class);
        addProperty(request, "address", address, String.class);
        addProperty(request, "mobile", mobile, String.class);
        addProperty(request, "email", email, String.class);
        addProperty(request, "creditlimit", creditlimit, String.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "date", date, String.class);
        addProperty(request, "opening", opening, String.class);
        addProperty(request, "target", target, String.class);
        addProperty(request, "status", status, String.class);
        addProperty(request, "photo", photo, String.class);
        addProperty(request, "gpslocation", gpslocation, String.class);
        addProperty(request, "gpslatitude", gpslatitude, String.class);
        addProperty(request, "gpslongitude", gpslongitude, String.class);
        addProperty(request, "regionid", regionid, String.class);
        return call(request);
    }

    //Add a business group
    public String AddBusinessGroup(long companyid, String groupname, String status, String createddate, String gps) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "AddBusinessGroup");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "groupname", groupname, String.class);
        addProperty(request, "status", status, String.class);
        addProperty(request, "createddate", createddate, String.class);
        addProperty(request, "gps", gps, String.class);
        return call(request);
    }

    //Rename a business group
    public String UpdateBusinessGroup(long companyid, String groupid, String groupname, String status, String gps) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "UpdateBusinessGroup");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "groupid", groupid, String.class);
        addProperty(request, "groupname", groupname, String.class);
        addProperty(request, "status", status, String.class);
        addProperty(request, "gps", gps, String.class);
        return call(request);
    }

    //Business groups with their customer and employee counts and the employees active on a date
    public String GetBusinessGroupList(long companyid, String date) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetBusinessGroupList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "date", date, String.class);
        return call(request);
    }

    // orders and targets

    //Sale and booking of an employee's customers per item group for a span
    public String dashboard_getGroupReportData(long companyid, String userid, String fromdate, String todate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "dashboard_getGroupReportData");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        return call(request);
    }

    //Sale and booking of one customer per item group for a span
    public String dashboard_getGroupReportData_dealer(long companyid, String custcode, String fromdate, String todate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "dashboard_getGroupReportData_dealer");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "custcode", custcode, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        return call(request);
    }

    //Sale and booking of an employee's customers per item of a group (MC, PC) for a span
    public String dashboard_getMilkReportData(long companyid, String userid, String fromdate, String todate, String groupcode) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "dashboard_getMilkReportData");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "groupcode", groupcode, String.class);
        return call(request);
    }

    //Sale and booking of one customer per item of a group (MC, PC) for a span
    public String dashboard_getMilkReportData_dealer(long companyid, String custcode, String fromdate, String todate, String groupcode) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "dashboard_getMilkReportData_dealer");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "custcode", custcode, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "groupcode", groupcode, String.class);
        return call(request);
    }

    //Targets of a user (or customer) for the items of one item group (2..5)
    public String GetSalesTargetList_MO(String userid, long companyid, long groupcode) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetSalesTargetList_MO");
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "groupcode", groupcode, Long.class);
        return call(request);
    }

    //Names of the company's item groups 2..5 as @1_name (0_ when not used)
    public String GetCompanyItemGroups(long companyid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetCompanyItemGroups");
        addProperty(request, "companyid", companyid, Long.class);
        return call(request);
    }

    //The user's targets and achievements per item of one item group (data5..data8)
    public String GetDashboardData_mytarget(long companyid, String userid, String datatype, String fromdate, String todate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetDashboardData_mytarget");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "datatype", datatype, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        return call(request);
    }

    //Save the next month's target and comment of items of a user
    public String UpdateUserTarget(String jsonstring, long companyid, String userid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "UpdateUserTarget");
        addProperty(request, "jsonstring", jsonstring, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        return call(request);
    }

    //Sale of one item per customer of a user (or of one customer) for a span
    public String GetDealerwiseItemSale(long companyid, String usercode, String itemcode, String fromdate, String todate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetDealerwiseItemSale");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "usercode", usercode, String.class);
        addProperty(request, "itemcode", itemcode, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        return call(request);
    }

    //Whether an order needs a proof-of-order photo (1) or not (0)
    public String GetProofOfOrderSetting(long companyid, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetProofOfOrderSetting");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Whether an order needs a proof-of-payment photo (1) or not (0)
    public String GetProofOfPaymentSetting(long companyid, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetProofOfPaymentSetting");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Set whether an order needs a proof-of-order photo
    public String SetProofOfOrderSetting(long companyid, String groupid, String flag) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SetProofOfOrderSetting");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "groupid", groupid, String.class);
        addProperty(request, "flag", flag, String.class);
        return call(request);
    }

    //Set whether an order needs a proof-of-payment photo
    public String SetProofOfPaymentSetting(long companyid, String groupid, String flag) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SetProofOfPaymentSetting");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "groupid", groupid, String.class);
        addProperty(request, "flag", flag, String.class);
        return call(request);
    }

    //Levels of authorisation an order goes through (0 = auto .. 3)
    public String GetAutherisationLevelSetting(long companyid, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetAutherisationLevelSetting");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Set the levels of authorisation an order goes through
    public String SetAutherisationLevelSetting(long companyid, String groupid, String level) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SetAutherisationLevelSetting");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "groupid", groupid, String.class);
        addProperty(request, "level", level, String.class);
        return call(request);
    }

    //Orders waiting for the user's authorisation, booked in a span
    public String GetAutherisationPendingOrderList(long companyid, String userid, String groupid, String fromdate, String todate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetAutherisationPendingOrderList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "groupid", groupid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        return call(request);
    }

    //Rejected orders booked in a span
    public String GetAutherisationRejectedOrderList(long companyid, String userid, String groupid, String fromdate, String todate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetAutherisationRejectedOrderList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "groupid", groupid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        return call(request);
    }

    //Fully authorised orders booked in a span
    public String GetAutherisationCompletedOrderList(long companyid, String userid, String groupid, String fromdate, String todate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetAutherisationCompletedOrderList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "groupid", groupid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        return call(request);
    }

    //Dispatched orders booked in a span
    public String GetDispatchedOrder(long companyid, String userid, String fromdate, String todate, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetDispatchedOrder");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Lines of one order with their amounts, for its review
    public String GetOrderListForApproval(long companyid, String custid, String orderid, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetOrderListForApproval");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "custid", custid, String.class);
        addProperty(request, "orderid", orderid, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Accept (flag 0) or reject (flag 1) an order at the user's level
    public String AuthoriseCustomerOrder(long companyid, String userid, String custid, String groupid, String orderid, String date, String time, String comment, String authorise, String flag) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "AuthoriseCustomerOrder");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "custid", custid, String.class);
        addProperty(request, "groupid", groupid, String.class);
        addProperty(request, "orderid", orderid, String.class);
        addProperty(request, "date", date, String.class);
        addProperty(request, "time", time, String.class);
        addProperty(request, "comment", comment, String.class);
        addProperty(request, "authorise", authorise, String.class);
        addProperty(request, "flag", flag, String.class);
        return call(request);
    }

    //Booked quantity per item group of the orders in a span
    public String GetGroupwiseBookingReport(long companyid, String userid, String fromdate, String todate, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetGroupwiseBookingReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Booked quantity per item of the orders in a span
    public String GetProductwiseBookingReport(long companyid, String userid, String fromdate, String todate, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetProductwiseBookingReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Booked quantity per route of the orders in a span
    public String GetRoutewiseBookingReport(long companyid, String userid, String fromdate, String todate, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetRoutewiseBookingReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Booked quantity per region of the orders in a span
    public String GetRegionwiseBookingReport(long companyid, String userid, String fromdate, String todate, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetRegionwiseBookingReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Booked quantity per customer of the orders in a span
    public String GetDealerwiseBookingReport(long companyid, String userid, String fromdate, String todate, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetDealerwiseBookingReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Booked quantity per employee of the orders in a span
    public String GetMarketingHeadwiseBookingReport(long companyid, String userid, String fromdate, String todate, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetMarketingHeadwiseBookingReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Booked quantity per item of one customer of the orders in a span
    public String GetDealerwiseBookingReport2(long companyid, String userid, String fromdate, String todate, String code, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetDealerwiseBookingReport2");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "code", code, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Booked quantity per customer of one region of the orders in a span
    public String GetRegionwiseBookingReport2(long companyid, String userid, String fromdate, String todate, String code, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetRegionwiseBookingReport2");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "code", code, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Booked quantity per customer of one route of the orders in a span
    public String GetRoutewiseBookingReport2(long companyid, String userid, String fromdate, String todate, String code, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetRoutewiseBookingReport2");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "code", code, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Booked quantity per customer of one employee of the orders in a span
    public String GetMarketingHeadwiseBookingReport2(long companyid, String userid, String fromdate, String todate, String code, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetMarketingHeadwiseBookingReport2");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "code", code, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Billed (authorised) quantity per item group of the orders in a span
    public String GetGroupwiseBillingReport(long companyid, String userid, String fromdate, String todate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetGroupwiseBillingReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        return call(request);
    }

    //Billed (authorised) quantity per item of the orders in a span
    public String GetProductwiseBillingReport(long companyid, String userid, String fromdate, String todate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetProductwiseBillingReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        return call(request);
    }

    //Billed (authorised) quantity per route of the orders in a span
    public String GetRoutewiseBillingReport(long companyid, String userid, String fromdate, String todate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetRoutewiseBillingReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        return call(request);
    }

    //Billed (authorised) quantity per region of the orders in a span
    public String GetRegionwiseBillingReport(long companyid, String userid, String fromdate, String todate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetRegionwiseBillingReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        return call(request);
    }

    //Billed (authorised) quantity per customer of the orders in a span
    public String GetDealerwiseBillingReport(long companyid, String userid, String fromdate, String todate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetDealerwiseBillingReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        return call(request);
    }

    //Billed (authorised) quantity per employee of the orders in a span
    public String GetMarketingHeadwiseBillingReport(long companyid, String userid, String fromdate, String todate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetMarketingHeadwiseBillingReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        return call(request);
    }

    //Billed (authorised) quantity per customer of one employee of the orders in a span
    public String GetMarketingHeadwiseBillingReport2(long companyid, String userid, String fromdate, String todate, String code) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetMarketingHeadwiseBillingReport2");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "code", code, String.class);
        return call(request);
    }

    //Billed (authorised) quantity per item of one customer of the orders in a span
    public String GetDealerwiseBillingReport2(long companyid, String userid, String fromdate, String todate, String code) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetDealerwiseBillingReport2");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "code", code, String.class);
        return call(request);
    }

    //Billed (authorised) quantity per customer of one region of the orders in a span
    public String GetRegionwiseBillingReport2(long companyid, String userid, String fromdate, String todate, String code) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetRegionwiseBillingReport2");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "code", code, String.class);
        return call(request);
    }

    //Billed (authorised) quantity per customer of one route of the orders in a span
    public String GetRoutewiseBillingReport2(long companyid, String userid, String fromdate, String todate, String code) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetRoutewiseBillingReport2");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "code", code, String.class);
        return call(request);
    }


    // daily activity

    //Save an activity of the user: a new one (orderid "0") or the one with that id; answers its id
    public String SaveUSerActivity(long companyid, String userid, String orderdate, String orderid, String senderid, String activitydate, String longitude, String latitude, String cityname, String name, String visitplace, String workdetails, String activitytime, String results, String photo, String company) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveUSerActivity");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "orderdate", orderdate, String.class);
        addProperty(request, "orderid", orderid, String.class);
        addProperty(request, "senderid", senderid, String.class);
        addProperty(request, "activitydate", activitydate, String.class);
        addProperty(request, "longitude", longitude, String.class);
        addProperty(request, "latitude", latitude, String.class);
        addProperty(request, "cityname", cityname, String.class);
        addProperty(request, "name", name, String.class);
        addProperty(request, "visitplace", visitplace, String.class);
        addProperty(request, "workdetails", workdetails, String.class);
        addProperty(request, "activitytime", activitytime, String.class);
        addProperty(request, "results", results, String.class);
        addProperty(request, "photo", photo, String.class);
        addProperty(request, "company", company, String.class);
        return call(request);
    }

    //List the user's activities of a date
    public String GetDailySaleList(long companyid, String userid, String date) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetDailySaleList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "date", date, String.class);
        return call(request);
    }

    //Save the conclusion of a user's day (cmdselected "0" own, "1" a team member's)
    public String SaveConclusion(long companyid, String userid, String cmdselected, String fromdate, String todate, String details) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveConclusion");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "cmdselected", cmdselected, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "details", details, String.class);
        return call(request);
    }

    //One activity of the user, by its id
    public String GetDailySaleDetails(long companyid, String userid, String orderid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetDailySaleDetails");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "orderid", orderid, String.class);
        return call(request);
    }

    //The saved conclusion of a user's day
    public String GetConclusion(long companyid, String userid, String fromdate, String todate, String cmdselected) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetConclusion");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "cmdselected", cmdselected, String.class);
        return call(request);
    }

    //Per user of the company: hourly slots with an activity, with only a location and with neither, in a date range
    public String GetTimeslotTimeTrackReport(long companyid, String userid, String fromdate, String todate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetTimeslotTimeTrackReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        return call(request);
    }

    //One user's day in hourly slots (a comma-separated list of slot numbers, 1 = 00:00-01:00)
    public String GetTimeslotDayTrackReport(long companyid, String userid, String date, String slots) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetTimeslotDayTrackReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "date", date, String.class);
        addProperty(request, "slots", slots, String.class);
        return call(request);
    }

    //Start time, end time and route of a user's day
    public String GetEmployeeStartEndTime(long companyid, String userid, String date) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetEmployeeStartEndTime");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "date", date, String.class);
        return call(request);
    }

    //Per user of the group: activities with and without a location in a date range
    public String GetActivityReportList(long companyid, String userid, String fromdate, String todate, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetActivityReportList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //One user's activity count and distance per day in a date range
    public String GetActivityReportDateWiseList(long companyid, String userid, String fromdate, String todate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetActivityReportDateWiseList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        return call(request);
    }

    //One user's activities of a date
    public String GetActivityReportSelectedDateWiseList(long companyid, String userid, String date, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetActivityReportSelectedDateWiseList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "date", date, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //One user's activities (flag "0") and locations (flag "1") of a date
    public String GetGoogleMapReport(long companyid, String userid, String date, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetGoogleMapReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "date", date, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Last location of the date of each employee of the group
    public String GetEmployeeLocation(long companyid, String userid, String date, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetEmployeeLocation");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "date", date, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Employees that sent a location in a date range, with their last one
    public String GetDashboardData_marketinglist(long companyid, String userid, String datatype, String fromdate, String todate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetDashboardData_marketinglist");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "datatype", datatype, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        return call(request);
    }

    //Every employee (ctype 5) with the last location of the date
    public String GetRMCustomersList_newWithGpsLocation(long companyid, String userid, long ctype, String date) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetRMCustomersList_newWithGpsLocation");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "ctype", ctype, Long.class);
        addProperty(request, "date", date, String.class);
        return call(request);
    }

    // tasks, leave, check-in, chat, profile

    //Tasks assigned to the user, in a date range (start, end) and one status
    public String GetMyTaskList(long companyid, String userid, String todate, String fromdate, String tasktype) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetMyTaskList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "tasktype", tasktype, String.class);
        return call(request);
    }

    //Tasks the user created or that are assigned within the user's group, in a date range and one status
    public String GetTeamTaskList(long companyid, String userid, String todate, String fromdate, String tasktype) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetTeamTaskList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "tasktype", tasktype, String.class);
        return call(request);
    }

    //Delete a task
    public String DeleteTask(long companyid, String userid, String tid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "DeleteTask");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "tid", tid, String.class);
        return call(request);
    }

    //Set a task's status with a comment, kept in its history
    public String UpdateTaskStatusWithComments(long companyid, String userid, String comment, String tid, String fromdate, String todate, String status, String flag) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "UpdateTaskStatusWithComments");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "comment", comment, String.class);
        addProperty(request, "tid", tid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "status", status, String.class);
        addProperty(request, "flag", flag, String.class);
        return call(request);
    }

    //History (status changes and comments) of a task
    public String TaskHistoryList(long companyid, String tid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "TaskHistoryList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "tid", tid, String.class);
        return call(request);
    }

    //Add a comment to a task's history
    public String SaveTaskComments(long companyid, String userid, String comment, long taskid, String cdate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveTaskComments");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "comment", comment, String.class);
        addProperty(request, "taskid", taskid, Long.class);
        addProperty(request, "cdate", cdate, String.class);
        return call(request);
    }

    //Task counts per user and status in a date range
    public String GetTaskReportList(String userid, long companyid, String todate, String fromdate, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetTaskReportList");
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //One user's tasks of one status (1 pending, 2 in progress, 3 completed, 4 rejected) in a date range
    public String GetTaskReportfullList(String userid, long companyid, String todate, String fromdate, long ctype, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetTaskReportfullList");
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "ctype", ctype, Long.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Create a task
    public String SaveTask(long companyid, String userid, String tname, String tdesc, String startdate, String enddate, String assignedto) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveTask");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "tname", tname, String.class);
        addProperty(request, "tdesc", tdesc, String.class);
        addProperty(request, "startdate", startdate, String.class);
        addProperty(request, "enddate", enddate, String.class);
        addProperty(request, "assignedto", assignedto, String.class);
        return call(request);
    }

    //The user's leaves in a date range
    public String GetEmployeeLeaveList(long companyid, String userid, String todate, String fromdate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetEmployeeLeaveList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        return call(request);
    }

    //Leaves of the approver's company in a date range with the statuses listed
    public String GetAdminEmployeeLeaveList(long companyid, String userid, String todate, String fromdate, String status) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetAdminEmployeeLeaveList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "status", status, String.class);
        return call(request);
    }

    //Apply for a leave
    public String SaveEmployeeLeave(long companyid, String userid, String leavedate, String narration) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveEmployeeLeave");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "leavedate", leavedate, String.class);
        addProperty(request, "narration", narration, String.class);
        return call(request);
    }

    //Approve or reject a leave
    public String AthoriseEmployeeLeave(String id, long companyid, String userid, String leavedate, String status, String authorisedby) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "AthoriseEmployeeLeave");
        addProperty(request, "id", id, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "leavedate", leavedate, String.class);
        addProperty(request, "status", status, String.class);
        addProperty(request, "authorisedby", authorisedby, String.class);
        return call(request);
    }

    //Delete a leave
    public String DeleteEmployeeLeave(long companyid, String userid, String leavedate, String id) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "DeleteEmployeeLeave");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "leavedate", leavedate, String.class);
        addProperty(request, "id", id, String.class);
        return call(request);
    }

    //Record the day's check-in with the odometer reading and the location
    public String SaveCheckIn(long companyid, String userid, String checkdate, String checktime, String inkm, String latitude, String longitude, String cityname) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveCheckIn");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "checkdate", checkdate, String.class);
        addProperty(request, "checktime", checktime, String.class);
        addProperty(request, "inkm", inkm, String.class);
        addProperty(request, "latitude", latitude, String.class);
        addProperty(request, "longitude", longitude, String.class);
        addProperty(request, "cityname", cityname, String.class);
        return call(request);
    }

    //Record the day's check-out with the odometer reading
    public String SaveCheckOut(long companyid, String userid, String checkdate, String checktime, String outkm) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveCheckOut");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "checkdate", checkdate, String.class);
        addProperty(request, "checktime", checktime, String.class);
        addProperty(request, "outkm", outkm, String.class);
        return call(request);
    }

    //Check-ins of the user's group on a date
    public String GetCheckInOutList(long companyid, String date, String userid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetCheckInOutList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "date", date, String.class);
        addProperty(request, "userid", userid, String.class);
        return call(request);
    }

    //The user's check-in and check-out readings in a date range
    public String GetEmployeeCheckInOutReport(long companyid, String todate, String fromdate, String userid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetEmployeeCheckInOutReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "userid", userid, String.class);
        return call(request);
    }

    //Group chat messages of the company on a date
    public String GetGroupChatList(String userid, long companyid, String date) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetGroupChatList");
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "date", date, String.class);
        return call(request);
    }

    //Send a group chat message
    public String SaveGroupChat(long companyid, String userid, String cmessage) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveGroupChat");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "cmessage", cmessage, String.class);
        return call(request);
    }

    //Complaints in a date range, of the group (flag "1") or of the whole company (flag "0")
    public String GetCompanyComplaintList_New(long companyid, String todate, String fromdate, String groupid, String radioflag) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetCompanyComplaintList_New");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "groupid", groupid, String.class);
        addProperty(request, "radioflag", radioflag, String.class);
        return call(request);
    }

    //One notification with its image
    public String GetNotificationDetails(long companyid, long imageid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetNotificationDetails");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "ImageId", imageid, Long.class);
        return call(request);
    }

    //The user's profile
    public String GetMyProfile(long companyid, String userid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetMyProfile");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        return call(request);
    }

    //Save the user's profile
    public String UpdateMyProfile(long companyid, String userid, String name, String address, String mobile, String email, String photo) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "UpdateMyProfile");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "name", name, String.class);
        addProperty(request, "address", address, String.class);
        addProperty(request, "mobile", mobile, String.class);
        addProperty(request, "email", email, String.class);
        addProperty(request, "photo", photo, String.class);
        return call(request);
    }

    //Change the user's password
    public String UpdatePassword(long companyid, String userid, String oldpassword, String newpassword) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "UpdatePassword");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "oldpassword", oldpassword, String.class);
        addProperty(request, "newpassword", newpassword, String.class);
        return call(request);
    }

    //Where the users of the group were on a date and how long
    public String GetReportCard(long companyid, String userid, String date, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetReportCard");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "date", date, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    // competitors and services

    //Competitor tracking entries of the user for a date
    public String GetCompetitorTrackingList(long companyid, String userid, String date) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetCompetitorTrackingList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "date", date, String.class);
        return call(request);
    }

    //Delete a competitor tracking entry
    public String DeleteCompetitorTracking(long companyid, String userid, String id, String date) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "DeleteCompetitorTracking");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "id", id, String.class);
        addProperty(request, "date", date, String.class);
        return call(request);
    }

    //Save a competitor tracking entry (ispositive "1" = Yes)
    public String SaveCompetitorTracking(long companyid, String userid, String date, String brandname, String productname, String subjectname, String comment, String ispositive) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveCompetitorTracking");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "date", date, String.class);
        addProperty(request, "brandname", brandname, String.class);
        addProperty(request, "productname", productname, String.class);
        addProperty(request, "subjectname", subjectname, String.class);
        addProperty(request, "comment", comment, String.class);
        addProperty(request, "ispositive", ispositive, String.class);
        return call(request);
    }

    //Update a competitor tracking entry
    public String UpdateCompetitorTracking(long companyid, String userid, String date, String id, String brandname, String productname, String subjectname, String ispositive, String comment) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "UpdateCompetitorTracking");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "date", date, String.class);
        addProperty(request, "id", id, String.class);
        addProperty(request, "brandname", brandname, String.class);
        addProperty(request, "productname", productname, String.class);
        addProperty(request, "subjectname", subjectname, String.class);
        addProperty(request, "ispositive", ispositive, String.class);
        addProperty(request, "comment", comment, String.class);
        return call(request);
    }

    //Competitor brands of the company
    public String GetBrandDetails(long companyid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetBrandDetails");
        addProperty(request, "companyid", companyid, Long.class);
        return call(request);
    }

    //Competitor products of the company
    public String GetBrandProductDetails(long companyid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetBrandProductDetails");
        addProperty(request, "companyid", companyid, Long.class);
        return call(request);
    }

    //Competitor tracking subjects of the company
    public String GetBrandSubjectDetails(long companyid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetBrandSubjectDetails");
        addProperty(request, "companyid", companyid, Long.class);
        return call(request);
    }

    //Add a competitor brand
    public String SaveBrandDetails(long companyid, String name) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveBrandDetails");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "name", name, String.class);
        return call(request);
    }

    //Add a competitor product
    public String SaveProductDetails(long companyid, String name) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveProductDetails");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "name", name, String.class);
        return call(request);
    }

    //Add a competitor tracking subject
    public String SaveSubjectDetails(long companyid, String name) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveSubjectDetails");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "name", name, String.class);
        return call(request);
    }

    //Competitor tracking counts by brand ("0" = no filter)
    public String GetCompTrackingBrandReport(long companyid, String userid, String startdate, String enddate, String productid, String subjectid, String regionid, String brandid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetCompTrackingBrandReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "startdate", startdate, String.class);
        addProperty(request, "enddate", enddate, String.class);
        addProperty(request, "productid", productid, String.class);
        addProperty(request, "subjectid", subjectid, String.class);
        addProperty(request, "regionid", regionid, String.class);
        addProperty(request, "brandid", brandid, String.class);
        return call(request);
    }

    //Competitor tracking counts by product ("0" = no filter)
    public String GetCompTrackingProductReport(long companyid, String userid, String startdate, String enddate, String productid, String subjectid, String regionid, String brandid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetCompTrackingProductReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "startdate", startdate, String.class);
        addProperty(request, "enddate", enddate, String.class);
        addProperty(request, "productid", productid, String.class);
        addProperty(request, "subjectid", subjectid, String.class);
        addProperty(request, "regionid", regionid, String.class);
        addProperty(request, "brandid", brandid, String.class);
        return call(request);
    }

    //Competitor tracking counts by subject ("0" = no filter)
    public String GetCompTrackingSubjectReport(long companyid, String userid, String startdate, String enddate, String productid, String subjectid, String regionid, String brandid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetCompTrackingSubjectReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "startdate", startdate, String.class);
        addProperty(request, "enddate", enddate, String.class);
        addProperty(request, "productid", productid, String.class);
        addProperty(request, "subjectid", subjectid, String.class);
        addProperty(request, "regionid", regionid, String.class);
        addProperty(request, "brandid", brandid, String.class);
        return call(request);
    }

    //Competitor tracking counts by region ("0" = no filter)
    public String GetCompTrackingRegionReport(long companyid, String userid, String startdate, String enddate, String productid, String subjectid, String regionid, String brandid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetCompTrackingRegionReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "startdate", startdate, String.class);
        addProperty(request, "enddate", enddate, String.class);
        addProperty(request, "productid", productid, String.class);
        addProperty(request, "subjectid", subjectid, String.class);
        addProperty(request, "regionid", regionid, String.class);
        addProperty(request, "brandid", brandid, String.class);
        return call(request);
    }

    //Competitor tracking entries behind a report row, positive ("1") or negative ("0")
    public String GetCompTrackingBrandListReport(long companyid, String userid, String startdate, String enddate, String subjectid, String productid, String regionid, String brandid, String ispositive) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetCompTrackingBrandListReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "startdate", startdate, String.class);
        addProperty(request, "enddate", enddate, String.class);
        addProperty(request, "subjectid", subjectid, String.class);
        addProperty(request, "productid", productid, String.class);
        addProperty(request, "regionid", regionid, String.class);
        addProperty(request, "brandid", brandid, String.class);
        addProperty(request, "ispositive", ispositive, String.class);
        return call(request);
    }

    //Services the company offers
    public String GetCompanyService(long companyid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetCompanyService");
        addProperty(request, "companyid", companyid, Long.class);
        return call(request);
    }

    //Add a service the company offers
    public String SaveCompanyService(String name, long companyid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveCompanyService");
        addProperty(request, "name", name, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        return call(request);
    }

    //Delete a service the company offers
    public String DeleteCompanyService(String id, long companyid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "DeleteCompanyService");
        addProperty(request, "id", id, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        return call(request);
    }

    //Services registered for a customer
    public String GetCustomerService(long companyid, String userid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetCustomerService");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        return call(request);
    }

    //Activate ("1") or deactivate ("0") a customer's service
    public String ActiveInactiveCustomerService(String id, String serviceid, String userid, String status, long companyid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "ActiveInactiveCustomerService");
        addProperty(request, "id", id, String.class);
        addProperty(request, "serviceid", serviceid, String.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "status", status, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        return call(request);
    }

    //Register a service for a customer
    public String SavecustomerService(String serviceid, String userid, String registerdate, String installamount, String amcamount, String servicemode, String servicemodetype, String amcstartdate, String validuptodate, String gpslongitude, String gpslatitude, String servicestatus, long companyid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SavecustomerService");
        addProperty(request, "serviceid", serviceid, String.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "registerdate", registerdate, String.class);
        addProperty(request, "installamount", installamount, String.class);
        addProperty(request, "amcamount", amcamount, String.class);
        addProperty(request, "servicemode", servicemode, String.class);
        addProperty(request, "servicemodetype", servicemodetype, String.class);
        addProperty(request, "amcstartdate", amcstartdate, String.class);
        addProperty(request, "validuptodate", validuptodate, String.class);
        addProperty(request, "gpslongitude", gpslongitude, String.class);
        addProperty(request, "gpslatitude", gpslatitude, String.class);
        addProperty(request, "servicestatus", servicestatus, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        return call(request);
    }

    //Update a customer's service
    public String UpdateCustomerService(String id, String serviceid, String userid, String registerdate, String installamount, String amcamount, String servicemode, String servicemodetype, String amcstartdate, String validuptodate, String gpslongitude, String gpslatitude, String servicestatus, long companyid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "UpdateCustomerService");
        addProperty(request, "id", id, String.class);
        addProperty(request, "serviceid", serviceid, String.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "registerdate", registerdate, String.class);
        addProperty(request, "installamount", installamount, String.class);
        addProperty(request, "amcamount", amcamount, String.class);
        addProperty(request, "servicemode", servicemode, String.class);
        addProperty(request, "servicemodetype", servicemodetype, String.class);
        addProperty(request, "amcstartdate", amcstartdate, String.class);
        addProperty(request, "validuptodate", validuptodate, String.class);
        addProperty(request, "gpslongitude", gpslongitude, String.class);
        addProperty(request, "gpslatitude", gpslatitude, String.class);
        addProperty(request, "servicestatus", servicestatus, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        return call(request);
    }

    //Delete a customer's service
    public String DeleteCustomerService(long id, long companyid, String userid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "DeleteCustomerService");
        addProperty(request, "id", id, Long.class);
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        return call(request);
    }

    //Customers' services by status ("PLEASE SELECT" = all)
    public String GetCompanyServiceStatusWiseReport(long companyid, String serviceid, String userid, String servicemode, String servicestatus, String startdate, String enddate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetCompanyServiceStatusWiseReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "serviceid", serviceid, String.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "servicemode", servicemode, String.class);
        addProperty(request, "servicestatus", servicestatus, String.class);
        addProperty(request, "startdate", startdate, String.class);
        addProperty(request, "enddate", enddate, String.class);
        return call(request);
    }

    //Customers' services by customer ("PLEASE SELECT" = all)
    public String GetCompanyServiceCustomerWiseReport(long companyid, String serviceid, String userid, String servicemode, String servicestatus, String startdate, String enddate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetCompanyServiceCustomerWiseReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "serviceid", serviceid, String.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "servicemode", servicemode, String.class);
        addProperty(request, "servicestatus", servicestatus, String.class);
        addProperty(request, "startdate", startdate, String.class);
        addProperty(request, "enddate", enddate, String.class);
        return call(request);
    }

    //Customers' services by registration date in the range ("PLEASE SELECT" = all)
    public String GetCompanyServiceDurationOrDateWiseReport(long companyid, String serviceid, String userid, String servicemode, String servicestatus, String startdate, String enddate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetCompanyServiceDurationOrDateWiseReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "serviceid", serviceid, String.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "servicemode", servicemode, String.class);
        addProperty(request, "servicestatus", servicestatus, String.class);
        addProperty(request, "startdate", startdate, String.class);
        addProperty(request, "enddate", enddate, String.class);
        return call(request);
    }

    //Customers' services by mode ("PLEASE SELECT" = all)
    public String GetCompanyServiceModeWiseReport(long companyid, String serviceid, String userid, String servicemode, String servicestatus, String startdate, String enddate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetCompanyServiceModeWiseReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "serviceid", serviceid, String.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "servicemode", servicemode, String.class);
        addProperty(request, "servicestatus", servicestatus, String.class);
        addProperty(request, "startdate", startdate, String.class);
        addProperty(request, "enddate", enddate, String.class);
        return call(request);
    }

    //Customers' services by service ("PLEASE SELECT" = all)
    public String GetCompanyServiceNameWiseReport(long companyid, String serviceid, String userid, String servicemode, String servicestatus, String startdate, String enddate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetCompanyServiceNameWiseReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "serviceid", serviceid, String.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "servicemode", servicemode, String.class);
        addProperty(request, "servicestatus", servicestatus, String.class);
        addProperty(request, "startdate", startdate, String.class);
        addProperty(request, "enddate", enddate, String.class);
        return call(request);
    }

    //Customers' services by renewal (valid up to) date in the range ("PLEASE SELECT" = all)
    public String GetCompanyServiceRenewalDateWiseReport(long companyid, String serviceid, String userid, String servicemode, String servicestatus, String startdate, String enddate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetCompanyServiceRenewalDateWiseReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "serviceid", serviceid, String.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "servicemode", servicemode, String.class);
        addProperty(request, "servicestatus", servicestatus, String.class);
        addProperty(request, "startdate", startdate, String.class);
        addProperty(request, "enddate", enddate, String.class);
        return call(request);
    }

    //Renew a customer's service for another period
    public String RenewCustomerService(String id, String userid, long companyid, String serviceid, String servicestatus, String amcstartdate, String validuptodate, String amcamount) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "RenewCustomerService");
        addProperty(request, "id", id, String.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "serviceid", serviceid, String.class);
        addProperty(request, "servicestatus", servicestatus, String.class);
        addProperty(request, "amcstartdate", amcstartdate, String.class);
        addProperty(request, "validuptodate", validuptodate, String.class);
        addProperty(request, "amcamount", amcamount, String.class);
        return call(request);
    }

    //Service visits logged in a date range
    public String GetServiceLoggerList(long companyid, String startdate, String enddate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetServiceLoggerList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "startdate", startdate, String.class);
        addProperty(request, "enddate", enddate, String.class);
        return call(request);
    }

    //Counts and totals of the service visits logged in a date range
    public String GetServiceLoggerHeaderList(long companyid, String startdate, String enddate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetServiceLoggerHeaderList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "startdate", startdate, String.class);
        addProperty(request, "enddate", enddate, String.class);
        return call(request);
    }

    //Log a service visit with its item lines (JSON)
    public String SaveServiceLogger(String serviceid, String userid, long companyid, String workdetails, String timespent, String servicemode, String charges, String paymentmode, String paymentstatus, String ddchequeno, String status, String ddchequedate, String createdon, String comment, String createdby, String customerOrderMaster) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveServiceLogger");
        addProperty(request, "serviceid", serviceid, String.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "workdetails", workdetails, String.class);
        addProperty(request, "timespent", timespent, String.class);
        addProperty(request, "servicemode", servicemode, String.class);
        addProperty(request, "charges", charges, String.class);
        addProperty(request, "paymentmode", paymentmode, String.class);
        addProperty(request, "paymentstatus", paymentstatus, String.class);
        addProperty(request, "ddchequeno", ddchequeno, String.class);
        addProperty(request, "status", status, String.class);
        addProperty(request, "ddchequedate", ddchequedate, String.class);
        addProperty(request, "createdon", createdon, String.class);
        addProperty(request, "comment", comment, String.class);
        addProperty(request, "createdby", createdby, String.class);
        addProperty(request, "customerOrderMaster", customerOrderMaster, String.class);
        return call(request);
    }

    //Update a logged service visit with its item lines (JSON)
    public String UpdateServiceLogger(String id, String serviceid, String userid, long companyid, String workdetails, String timespent, String servicemode, String charges, String paymentmode, String paymentstatus, String ddchequeno, String status, String ddchequedate, String updatedon, String comment, String updatedby, String customerOrderMaster) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "UpdateServiceLogger");
        addProperty(request, "id", id, String.class);
        addProperty(request, "serviceid", serviceid, String.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "workdetails", workdetails, String.class);
        addProperty(request, "timespent", timespent, String.class);
        addProperty(request, "servicemode", servicemode, String.class);
        addProperty(request, "charges", charges, String.class);
        addProperty(request, "paymentmode", paymentmode, String.class);
        addProperty(request, "paymentstatus", paymentstatus, String.class);
        addProperty(request, "ddchequeno", ddchequeno, String.class);
        addProperty(request, "status", status, String.class);
        addProperty(request, "ddchequedate", ddchequedate, String.class);
        addProperty(request, "updatedon", updatedon, String.class);
        addProperty(request, "comment", comment, String.class);
        addProperty(request, "updatedby", updatedby, String.class);
        addProperty(request, "customerOrderMaster", customerOrderMaster, String.class);
        return call(request);
    }

    //Item groups of the company
    public String GetItemGroupList(long companyid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetItemGroupList");
        addProperty(request, "companyid", companyid, Long.class);
        return call(request);
    }

    //Items of an item group
    public String GetItemMasterList(long companyid, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetItemMasterList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //Packings of an item
    public String GetItemPackingMasterList(long companyid, String itemid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetItemPackingMasterList");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "itemid", itemid, String.class);
        return call(request);
    }

    // menus and dashboard

    //Counts of the day's activities, visits, expenses and collections of a group's users as a#b#c#d
    public String GetDashboardCounts(long companyid, String userid, String fromdate, String todate, String groupid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetDashboardCounts");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        addProperty(request, "groupid", groupid, String.class);
        return call(request);
    }

    //The dashboard's report data by key (data1..data4)
    public String GetDashboardData(long companyid, String userid, String datatype, String fromdate, String todate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetDashboardData");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "datatype", datatype, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        return call(request);
    }

    //The company's dealers as total#active#inactive, active when ordering in the span
    public String dashboard_GetDealersActiveCountReport(long companyid, String userid, String fromdate, String todate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "dashboard_GetDealersActiveCountReport");
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        addProperty(request, "fromdate", fromdate, String.class);
        addProperty(request, "todate", todate, String.class);
        return call(request);
    }

    //Save the locations kept offline, a JSON array of {companyid, userid, longitude, latitude, locationname, locationdate, locationtime}
    public String SaveUserLocationBulk(String jsonstring, long companyid, String userid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveUserLocationBulk");
        addProperty(request, "jsonstring", jsonstring, String.class);
        addProperty(request, "companyid", companyid, Long.class);
        addProperty(request, "userid", userid, String.class);
        return call(request);
    }
}
