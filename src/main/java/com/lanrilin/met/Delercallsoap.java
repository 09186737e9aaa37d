package com.lanrilin.met;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

//type class for SOAP service callings
public class Delercallsoap {

    public final String SOAP_ACTION="http://soapns.example/AuthenticateUser";
    public final String OPERATION_NAME="AuthenticateUser";
    public final String WSDL_TARGET_NAMESPACE="http://soapns.example/";
    public final String SOAP_ADDRESS="http://dealer-host.example/MET/DealerServices.asmx";

    //Save user order to server
    public  String SaveUserOrdersmart(String jsonOrderString,long companyId,String userId,String orderDate){

        //where saveuserorder is a webmethod that takes 4 parameters
        SoapObject request =  new SoapObject(WSDL_TARGET_NAMESPACE,"SaveUserOrder");
        //instruct the soap object to run remotely

        PropertyInfo ojsonordstring = new PropertyInfo();
        ojsonordstring.setName("jsonOrderString");
        ojsonordstring.setValue(jsonOrderString);
        ojsonordstring.setType(String.class);
        request.addProperty(ojsonordstring);

        PropertyInfo ocompanyid =new PropertyInfo();
        ocompanyid.setName("companyId");
        ocompanyid.setValue(companyId);
        ocompanyid.setType(Long.class);
        request.addProperty(ocompanyid);
        PropertyInfo ouserid = new PropertyInfo();
        ouserid.setName("userid");
        ouserid.setValue(userId);
        ouserid.setType(String.class);
        request.addProperty(ouserid);
        PropertyInfo oorderdate =new PropertyInfo();
        oorderdate.setName("orderDate");
        oorderdate.setValue(orderDate);
        oorderdate.setType(String.class);
        request.addProperty(oorderdate);
        // Now create an HttpTransportSE object to consume our web service.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;/* This statement indicates to Android that the server is
written using Microsoft DOTNet, so the appropriate Marshaling standard will be used. */
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport= new HttpTransportSE(SOAP_ADDRESS);

        Object result=null;
        try{
            transport.call(WSDL_TARGET_NAMESPACE + "SaveUserOrder", envelope);
            result = envelope.getResponse();
        }catch (Exception exception)
        {
            result = exception.toString();
        }
        return result == null ? "" : result.toString();
    }

    //Delete sale order on server to sync
    public String DeleteSaleOrder(long companyid,String userid,String orderid){
        SoapObject request =  new SoapObject(WSDL_TARGET_NAMESPACE,"DeleteSaleOrder");
        //instruct the soap object to run remotely
        PropertyInfo ocpmpanyid =new PropertyInfo();
        ocpmpanyid.setName("companyid");
        ocpmpanyid.setValue(companyid);
        ocpmpanyid.setType(Long.class);
        request.addProperty(ocpmpanyid);
        PropertyInfo ouserid =new PropertyInfo();
        ouserid.setName("userid");
        ouserid.setValue(userid);
        ouserid.setType(String.class);
        request.addProperty(ouserid);
        PropertyInfo oorderid =new PropertyInfo();
        oorderid.setName("orderid");
        oorderid.setValue(orderid);
        oorderid.setType(String.class);
        request.addProperty(oorderid);
        // Now create an HttpTransportSE object to consume our web service.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;/* This statement indicates to Android that the server is
written using Microsoft DOTNet, so the appropriate Marshaling standard will be used. */
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport= new HttpTransportSE(SOAP_ADDRESS);

        Object result=null;
        try{
            transport.call(WSDL_TARGET_NAMESPACE +"DeleteSaleOrder", envelope);
            result = envelope.getResponse();
        }catch (Exception exception)
        {
            result = exception.toString();
        }
        return result == null ? "" : result.toString();
    }

    //get user location by date
    public String GetUserLocation(long companyid,String locationdate,String userid)
    {
        SoapObject request =  new SoapObject(WSDL_TARGET_NAMESPACE,"GetUserLocation");
        //instruct the soap object to run remotely
        PropertyInfo ocpmpanyid =new PropertyInfo();
        ocpmpanyid.setName("companyid");
        ocpmpanyid.setValue(companyid);
        ocpmpanyid.setType(Long.class);
        request.addProperty(ocpmpanyid);
        PropertyInfo olocationdate =new PropertyInfo();
        olocationdate.setName("locationdate");
        olocationdate.setValue(locationdate);
        olocationdate.setType(String.class);
        request.addProperty(olocationdate);
        PropertyInfo ouserid =new PropertyInfo();
        ouserid.setName("userid");
        ouserid.setValue(userid);
        ouserid.setType(String.class);
        request.addProperty(ouserid);
        // Now create an HttpTransportSE object to consume our web service.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;/* This statement indicates to Android that the server is
written using Microsoft DOTNet, so the appropriate Marshaling standard will be used. */
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport= new HttpTransportSE(SOAP_ADDRESS);

        Object result=null;
        try{
            transport.call(WSDL_TARGET_NAMESPACE + "GetUserLocation", envelope);
            result = envelope.getResponse();

        }catch (Exception exception)
        {
            result = exception.toString();
        }
        return result == null ? "" : result.toString();
    }

    //========Get order details of dealer with order id=======
    public String GetOrderDetailssmart(long companyid, String userid, long orderid) {
        SoapObject request =  new SoapObject(WSDL_TARGET_NAMESPACE,"GetOrderDetails");
        //instruct the soap object to run remotely
        PropertyInfo ocpmpanyid =new PropertyInfo();
        ocpmpanyid.setName("companyid");
        ocpmpanyid.setValue(companyid);
        ocpmpanyid.setType(Long.class);
        request.addProperty(ocpmpanyid);
        PropertyInfo ouserid =new PropertyInfo();
        ouserid.setName("userid");
        ouserid.setValue(userid);
        ouserid.setType(String.class);
        request.addProperty(ouserid);
        PropertyInfo oorderid =new PropertyInfo();
        oorderid.setName("orderid");
        oorderid.setValue(orderid);
        oorderid.setType(Long.class);
        request.addProperty(oorderid);
        // Now create an HttpTransportSE object to consume our web service.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //For .Net WebService envelope is needed
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport= new HttpTransportSE("http://dealer-host.example/MET/myservice.asmx");
        Object result=null;

        try{
            transport.call(WSDL_TARGET_NAMESPACE + "GetOrderDetails", envelope);
            result = envelope.getResponse();
        }catch (Exception exception)
        {
            result = exception.toString();
        }
        return result == null ? "" : result.toString();
    }

    //==========Get item list for the given language============//

    public String GetItemList(long companyid,String userid,Long languageid){

        SoapObject request =  new SoapObject(WSDL_TARGET_NAMESPACE,"GetItemList");
        //instruct the soap object to run remotely
        PropertyInfo ocpmpanyid =new PropertyInfo();
        ocpmpanyid.setName("companyid");
        ocpmpanyid.setValue(companyid);
        ocpmpanyid.setType(String.class);
        request.addProperty(ocpmpanyid);

        PropertyInfo ouserid =new PropertyInfo();
        ouserid.setName("userid");
        ouserid.setValue(userid);
        ouserid.setType(String.class);
        request.addProperty(ouserid);

        PropertyInfo olanguageid =new PropertyInfo();
        olanguageid.setName("languageid");
        olanguageid.setValue(languageid);
        olanguageid.setType(Long.class);
        request.addProperty(olanguageid);
        // Now create an HttpTransportSE object to consume our web service.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;/* This statement indicates to Android that the server is
written using Microsoft DOTNet, so the appropriate Marshaling standard will be used. */
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport= new HttpTransportSE(SOAP_ADDRESS);
        Object result=null;
        try{
            transport.call(WSDL_TARGET_NAMESPACE + "GetItemList", envelope);
            result = envelope.getResponse();
        }catch (Exception exception)
        {
            result = exception.toString();
        }

        return result == null ? "" : result.toString();

    }

    //=============Get customer list of given type=================//
    public String CustomerList(long companyid, String userid, String mtype) {

        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "CustomerList");
        //instruct the soap object to run remotely
        PropertyInfo ocpmpanyid = new PropertyInfo();
        ocpmpanyid.setName("companyid");
        ocpmpanyid.setValue(companyid);
        ocpmpanyid.setType(Long.class);
        request.addProperty(ocpmpanyid);
        PropertyInfo ouserid = new PropertyInfo();
        ouserid.setName("userid");
        ouserid.setValue(userid);
        ouserid.setType(String.class);
        request.addProperty(ouserid);
        PropertyInfo oorderdate = new PropertyInfo();
        oorderdate.setName("mtype");
        oorderdate.setValue(mtype);
        oorderdate.setType(String.class);
        request.addProperty(oorderdate);
        // Now create an HttpTransportSE object to consume our web service.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //For .Net WebService envelope is needed
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);

        Object result = null;

        try {

            transport.call(WSDL_TARGET_NAMESPACE + "CustomerList", envelope);
            result = envelope.getResponse();
        } catch (Exception exception) {
            result = exception.toString();
        }

        return result == null ? "" : result.toString();
        }

    //===Get daily sale list =======//
    public String GetDailySaleList(long companyid,String userid,String orderdate){
        SoapObject request =  new SoapObject(WSDL_TARGET_NAMESPACE,"GetDailySaleList");
        //instruct the soap object to run remotely
        PropertyInfo ocpmpanyid =new PropertyInfo();
        ocpmpanyid.setName("companyid");
        ocpmpanyid.setValue(companyid);
        ocpmpanyid.setType(Long.class);
        request.addProperty(ocpmpanyid);
        PropertyInfo ouserid =new PropertyInfo();
        ouserid.setName("userid");
        ouserid.setValue(userid);
        ouserid.setType(String.class);
        request.addProperty(ouserid);
        PropertyInfo oorderdate = new PropertyInfo();
        oorderdate.setName("orderdate");
        oorderdate.setValue(orderdate);
        oorderdate.setType(String.class);
        request.addProperty(oorderdate);
        // Now create an HttpTransportSE object to consume our web service.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //For .Net WebService envelope is needed
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport= new HttpTransportSE(SOAP_ADDRESS);

        Object result=null;

        try{

            transport.call(WSDL_TARGET_NAMESPACE +"GetDailySaleList", envelope);
            result = envelope.getResponse();
        }catch (Exception exception){
            result = exception.toString();
        }

        return result == null ? "" : result.toString();
    }

    //===========================Save complaint to server============//

    public String SaveComplaint(long companyid,String userid,String cid,String title,String details,String photo,String cdate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveComplaint");
        //instruct the soap object to run remotely
        PropertyInfo ocpmpanyid = new PropertyInfo();
        ocpmpanyid.setName("companyid");
        ocpmpanyid.setValue(companyid);
        ocpmpanyid.setType(String.class);
        request.addProperty(ocpmpanyid);
        PropertyInfo ouserid = new PropertyInfo();
        ouserid.setName("userid");
        ouserid.setValue(userid);
        ouserid.setType(String.class);
        request.addProperty(ouserid);
        PropertyInfo ocid = new PropertyInfo();
        ocid.setName("cid");
        ocid.setValue(cid);
        ocid.setType(String.class);
        request.addProperty(ocid);
        PropertyInfo otitle = new PropertyInfo();
        otitle.setName("title");
        otitle.setValue(title);
        otitle.setType(String.class);
        request.addProperty(otitle);
        PropertyInfo odetails = new PropertyInfo();
        odetails.setName("details");
        odetails.setValue(details);
        odetails.setType(String.class);
        request.addProperty(odetails);
        PropertyInfo ophoto = new PropertyInfo();
        ophoto.setName("photo");
        ophoto.setValue(photo);
        ophoto.setType(String.class);
        request.addProperty(ophoto);
        PropertyInfo ocdate = new PropertyInfo();
        ocdate.setName("cdate");
        ocdate.setValue(cdate);
        ocdate.setType(String.class);
        request.addProperty(ocdate);
        // Now create an HttpTransportSE object to consume our web service.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //For .Net WebService envelope is needed
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);

        Object result = null;

        try {
            transport.call(WSDL_TARGET_NAMESPACE + "SaveComplaint", envelope);
            result = envelope.getResponse();
        } catch (Exception exception) {
            result = exception.toString();
        }

        return result == null ? "" : result.toString();
    }

    //====================Get list of complaints==========
    public String GetComplaintList(long companyid,String userid){
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,"GetComplaintList");
        //instruct the soap object to run remotely
        PropertyInfo ocpmpanyid = new PropertyInfo();
        ocpmpanyid.setName("companyid");
        ocpmpanyid.setValue(companyid);
        ocpmpanyid.setType(String.class);
        request.addProperty(ocpmpanyid);

        PropertyInfo ouserid = new PropertyInfo();
        ouserid.setName("userid");
        ouserid.setValue(userid);
        ouserid.setType(String.class);
        request.addProperty(ouserid);

        // Now create an HttpTransportSE object to consume our web service.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //For .Net WebService envelope is needed
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport= new HttpTransportSE(SOAP_ADDRESS);

        Object result=null;

        try{

            transport.call(WSDL_TARGET_NAMESPACE + "GetComplaintList", envelope);
            result = envelope.getResponse();
        }catch (Exception exception)
        {
            result = exception.toString();
        }

        return result == null ? "" : result.toString();
    }

    //=====Get notification details=====
    public String GetNotificationDetails(long companyid, long imageid) {
        SoapObject request =  new SoapObject(WSDL_TARGET_NAMESPACE,"GetNotificationDetails");
        //instruct the soap object to run remotely
        PropertyInfo ocpmpanyid =new PropertyInfo();
        ocpmpanyid.setName("companyid");
        ocpmpanyid.setValue(companyid);
        ocpmpanyid.setType(long.class);
        request.addProperty(ocpmpanyid);

        PropertyInfo oimageid =new PropertyInfo();
        oimageid.setName("ImageId");
        oimageid.setValue(imageid);
        oimageid.setType(String.class);
        request.addProperty(oimageid);

        // Now create an HttpTransportSE object to consume our web service.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //For .Net WebService envelope is needed
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport= new HttpTransportSE(SOAP_ADDRESS);

        Object result=null;

        try{
            transport.call(WSDL_TARGET_NAMESPACE + "GetNotificationDetails", envelope);
            result = envelope.getResponse();
        }catch (Exception exception)
        {
            result = exception.toString();
        }

        return result == null ? "" : result.toString();
    }

    //======Get notification list==========
    public String GetNotificationList(long companyid){
        SoapObject request =  new SoapObject(WSDL_TARGET_NAMESPACE,"GetNotificationList");
        //instruct the soap object to run remotely
        PropertyInfo ocpmpanyid =new PropertyInfo();
        ocpmpanyid.setName("companyid");
        ocpmpanyid.setValue(companyid);
        ocpmpanyid.setType(String.class);
        request.addProperty(ocpmpanyid);

        // Now create an HttpTransportSE object to consume our web service.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //For .Net WebService envelope is needed
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport= new HttpTransportSE(SOAP_ADDRESS);

        Object result=null;

        try{

            transport.call(WSDL_TARGET_NAMESPACE + "GetNotificationList", envelope);
            result = envelope.getResponse();
        }catch (Exception exception)
        {
            result = exception.toString();
        }
        return result == null ? "" : result.toString();
    }

    //=====Get dealer profile=======
    public String getDealerProfile(long companyid,String dealercode) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "getDealerProfile");
        //instruct the soap object to run remotely
        PropertyInfo ocpmpanyid = new PropertyInfo();
        ocpmpanyid.setName("companyid");
        ocpmpanyid.setValue(companyid);
        ocpmpanyid.setType(Long.class);
        request.addProperty(ocpmpanyid);

        PropertyInfo odealercode = new PropertyInfo();
        odealercode.setName("dealercode");
        odealercode.setValue(dealercode);
        odealercode.setType(String.class);
        request.addProperty(odealercode);

        // Now create an HttpTransportSE object to consume our web service.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //For .Net WebService envelope is needed
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);

        Object result = null;

        try {
            transport.call(WSDL_TARGET_NAMESPACE + "getDealerProfile", envelope);
            result = envelope.getResponse();
        } catch (Exception exception) {
            result = exception.toString();
        }
        return result == null ? "" : result.toString();
    }

    //======Get Unit list of selected item=========
    public String GetUnitList(String userid,long companyid,String itemcode,Long languageid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetUnitList");
        //instruct the soap object to run remotely
        PropertyInfo ouserid = new PropertyInfo();
        ouserid.setName("userid");
        ouserid.setValue(userid);
        ouserid.setType(String.class);
        request.addProperty(ouserid);

        PropertyInfo ocompanyid = new PropertyInfo();
        ocompanyid.setName("companyid");
        ocompanyid.setValue(companyid);
        ocompanyid.setType(Long.class);
        request.addProperty(ocompanyid);

        PropertyInfo oitemcode = new PropertyInfo();
        oitemcode.setName("itemcode");
        oitemcode.setValue(itemcode);
        oitemcode.setType(Long.class);
        request.addProperty(oitemcode);

        PropertyInfo olanguageid = new PropertyInfo();
        olanguageid.setName("languageid");
        olanguageid.setValue(languageid);
        olanguageid.setType(Long.class);
        request.addProperty(olanguageid);

        // Now create an HttpTransportSE object to consume our web service.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //For .Net WebService envelope is needed
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);

        Object result = null;

        try {
            transport.call(WSDL_TARGET_NAMESPACE + "GetUnitList", envelope);
            result = envelope.getResponse();
        } catch (Exception exception) {
            result = exception.toString();
        }
        return result == null ? "" : result.toString();
    }

    //=====Get dealer balance list====
    public String getDealerBalanceList(long companyid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "getDealerBalanceList");
        //instruct the soap object to run remotely
        PropertyInfo ocpmpanyid = new PropertyInfo();
        ocpmpanyid.setName("companyid");
        ocpmpanyid.setValue(companyid);
        ocpmpanyid.setType(Long.class);
        request.addProperty(ocpmpanyid);

        // Now create an HttpTransportSE object to consume our web service.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //For .Net WebService envelope is needed
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);

        Object result = null;

        try {
            transport.call(WSDL_TARGET_NAMESPACE + "getDealerBalanceList", envelope);
            result = envelope.getResponse();
        } catch (Exception exception) {
            result = exception.toString();
        }
        return result == null ? "" : result.toString();
    }

    //===Get last orders of dealer between two dates ========
    public String GetLastOrderList_ByDealer(String userid,long companyid,String fromdate,String todate) {
        SoapObject request =  new SoapObject(WSDL_TARGET_NAMESPACE,"GetLastOrderList_ByDealer");
        //instruct the soap object to run remotely
        PropertyInfo ocpmpanyid =new PropertyInfo();
        ocpmpanyid.setName("companyid");
        ocpmpanyid.setValue(companyid);
        ocpmpanyid.setType(Long.class);
        request.addProperty(ocpmpanyid);
        PropertyInfo ouserid =new PropertyInfo();
        ouserid.setName("userid");
        ouserid.setValue(userid);
        ouserid.setType(String.class);
        request.addProperty(ouserid);
        PropertyInfo ofromdate = new PropertyInfo();
        ofromdate.setName("fromdate");
        ofromdate.setValue(fromdate);
        ofromdate.setType(String.class);
        request.addProperty(ofromdate);
        PropertyInfo otodate = new PropertyInfo();
        otodate.setName("todate");
        otodate.setValue(todate);
        otodate.setType(String.class);
        request.addProperty(otodate);

        // Now create an HttpTransportSE object to consume our web service.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //For .Net WebService envelope is needed
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE("http://dealer-host.example/MET/myservice.asmx");

        Object result=null;

        try{

            transport.call(WSDL_TARGET_NAMESPACE + "GetLastOrderList_ByDealer", envelope);
            result = envelope.getResponse();

        }catch (Exception exception)
        {
            result = exception.toString();
        }
        return result == null ? "" : result.toString();
    }

    //=======Get order details of dealer with order id=============
    public String GetOrderDetails(long companyid, String userid, long orderid) {
        SoapObject request =  new SoapObject(WSDL_TARGET_NAMESPACE,"GetOrderDetails");
        //instruct the soap object to run remotely
        PropertyInfo ocpmpanyid =new PropertyInfo();
        ocpmpanyid.setName("companyid");
        ocpmpanyid.setValue(companyid);
        ocpmpanyid.setType(Long.class);
        request.addProperty(ocpmpanyid);
        PropertyInfo ouserid =new PropertyInfo();
        ouserid.setName("userid");
        ouserid.setValue(userid);
        ouserid.setType(String.class);
        request.addProperty(ouserid);
        PropertyInfo oorderid =new PropertyInfo();
        oorderid.setName("orderid");
        oorderid.setValue(orderid);
        oorderid.setType(Long.class);
        request.addProperty(oorderid);
        // Now create an HttpTransportSE object to consume our web service.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //For .Net WebService envelope is needed
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport= new HttpTransportSE(SOAP_ADDRESS);
        Object result=null;

        try{
            transport.call(WSDL_TARGET_NAMESPACE + "GetOrderDetails", envelope);
            result = envelope.getResponse();
        }catch (Exception exception)
        {
            result = exception.toString();
        }

        return result == null ? "" : result.toString();

    }

    //=====Used to get opening balance of dealer========
    public  String  GetDealerOpeningBalance(long companyid,String userid){
        SoapObject request =  new SoapObject(WSDL_TARGET_NAMESPACE,"GetDealerOpeningBalance");
        //instruct the soap object to run remotely
        PropertyInfo ocpmpanyid =new PropertyInfo();
        ocpmpanyid.setName("companyid");
        ocpmpanyid.setValue(companyid);
        ocpmpanyid.setType(Long.class);
        request.addProperty(ocpmpanyid);
        PropertyInfo ouserid =new PropertyInfo();
        ouserid.setName("userid");
        ouserid.setValue(userid);
        ouserid.setType(String.class);
        request.addProperty(ouserid);
        // Now create an HttpTransportSE object to consume our web service.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //For .Net WebService envelope is needed
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport= new HttpTransportSE(SOAP_ADDRESS);
        Object result=null;

        try{
            transport.call(WSDL_TARGET_NAMESPACE + "GetDealerOpeningBalance", envelope);
            result = envelope.getResponse();
        }catch (Exception exception)
        {
            result = exception.toString();
        }
        return result == null ? "" : result.toString();
    }


    //======Get account statement between two dates=====
    public String GetStatement(long companyid,long glcode,String userid,String fromdate,String todate) {
        SoapObject request =  new SoapObject(WSDL_TARGET_NAMESPACE,"GetStatement");
        //instruct the soap object to run remotely
        PropertyInfo ocpmpanyid =new PropertyInfo();
        ocpmpanyid.setName("companyid");
        ocpmpanyid.setValue(companyid);
        ocpmpanyid.setType(Long.class);
        request.addProperty(ocpmpanyid);
        PropertyInfo oglcode =new PropertyInfo();
        oglcode.setName("glcode");
        oglcode.setValue(glcode);
        oglcode.setType(Long.class);
        request.addProperty(oglcode);
        PropertyInfo ouserid =new PropertyInfo();
        ouserid.setName("userid");
        ouserid.setValue(userid);
        ouserid.setType(String.class);
        request.addProperty(ouserid);
        PropertyInfo ofromdate =new PropertyInfo();
        ofromdate.setName("fromdate");
        ofromdate.setValue(fromdate);
        ofromdate.setType(String.class);
        request.addProperty(ofromdate);
        PropertyInfo otodate =new PropertyInfo();
        otodate.setName("todate");
        otodate.setValue(todate);
        otodate.setType(String.class);
        request.addProperty(otodate);
        // Now create an HttpTransportSE object to consume our web service.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //For .Net WebService envelope is needed
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport= new HttpTransportSE(SOAP_ADDRESS);
        Object result=null;

        try{
            transport.call(WSDL_TARGET_NAMESPACE + "GetStatement", envelope);
            result = envelope.getResponse();
        }catch (Exception exception)
        {
            result = exception.toString();
        }
        return result == null ? "" : result.toString();
    }

    //=====Save an expense to server =======
    public String SaveExpenses(String expdate,String title,String details,String photo,long companyid,String userid,String amount,String exptype,String latitude,String longitude,String locationname,String refby) {
        SoapObject request =  new SoapObject(WSDL_TARGET_NAMESPACE,"SaveExpenses");
        //instruct the soap object to run remotely
        PropertyInfo oexpdate =new PropertyInfo();
        oexpdate.setName("expdate");
        oexpdate.setValue(expdate);
        oexpdate.setType(String.class);
        request.addProperty(oexpdate);
        PropertyInfo otitle =new PropertyInfo();
        otitle.setName("title");
        otitle.setValue(title);
        otitle.setType(String.class);
        request.addProperty(otitle);
        PropertyInfo odetails =new PropertyInfo();
        odetails.setName("details");
        odetails.setValue(details);
        odetails.setType(String.class);
        request.addProperty(odetails);
        PropertyInfo ophoto =new PropertyInfo();
        ophoto.setName("photo");
        ophoto.setValue(photo);
        ophoto.setType(String.class);
        request.addProperty(ophoto);
        PropertyInfo ocompanyid =new PropertyInfo();
        ocompanyid.setName("companyid");
        ocompanyid.setValue(companyid);
        ocompanyid.setType(Long.class);
        request.addProperty(ocompanyid);
        PropertyInfo ouserid =new PropertyInfo();
        ouserid.setName("userid");
        ouserid.setValue(userid);
        ouserid.setType(String.class);
        request.addProperty(ouserid);
        PropertyInfo oamt =new PropertyInfo();
        oamt.setName("amt");
        oamt.setValue(amount);
        oamt.setType(String.class);
        request.addProperty(oamt);
        PropertyInfo oexptype =new PropertyInfo();
        oexptype.setName("exptype");
        oexptype.setValue(exptype);
        oexptype.setType(String.class);
        request.addProperty(oexptype);
        PropertyInfo olatitude =new PropertyInfo();
        olatitude.setName("latitude");
        olatitude.setValue(latitude);
        olatitude.setType(String.class);
        request.addProperty(olatitude);
        PropertyInfo olongitude =new PropertyInfo();
        olongitude.setName("longitude");
        olongitude.setValue(longitude);
        olongitude.setType(String.class);
        request.addProperty(olongitude);
        PropertyInfo olocationname =new PropertyInfo();
        olocationname.setName("locationname");
        olocationname.setValue(locationname);
        olocationname.setType(String.class);
        request.addProperty(olocationname);
        PropertyInfo orefby =new PropertyInfo();
        orefby.setName("refby");
        orefby.setValue(refby);
        orefby.setType(String.class);
        request.addProperty(orefby);

        // Now create an HttpTransportSE object to consume our web service.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //For .Net WebService envelope is needed
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE("http://dealer-host.example/MET/ExpenseServices.asmx");
        Object result=null;

        try{
            transport.call(WSDL_TARGET_NAMESPACE + "SaveExpenses", envelope);
            result = envelope.getResponse();
        }catch (Exception exception)
        {
            result = exception.toString();
        }
        return result == null ? "" : result.toString();
    }

    //=========Get expense list between two dates ============
    public String GetExpensesList(long companyid,String Todate,String fromdate,String userid) {
        SoapObject request =  new SoapObject(WSDL_TARGET_NAMESPACE,"GetExpensesList");
        //instruct the soap object to run remotely
        PropertyInfo ocpmpanyid =new PropertyInfo();
        ocpmpanyid.setName("companyid");
        ocpmpanyid.setValue(companyid);
        ocpmpanyid.setType(Long.class);
        request.addProperty(ocpmpanyid);
        PropertyInfo oToDate =new PropertyInfo();
        oToDate.setName("todate");
        oToDate.setValue(Todate);
        oToDate.setType(String.class);
        request.addProperty(oToDate);
        PropertyInfo ofromdate =new PropertyInfo();
        ofromdate.setName("fromdate");
        ofromdate.setValue(fromdate);
        ofromdate.setType(String.class);
        request.addProperty(ofromdate);
        PropertyInfo ouserid =new PropertyInfo();
        ouserid.setName("userid");
        ouserid.setValue(userid);
        ouserid.setType(String.class);
        request.addProperty(ouserid);

        // Now create an HttpTransportSE object to consume our web service.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //For .Net WebService envelope is needed
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport= new HttpTransportSE("http://dealer-host.example/MET/ExpenseServices.asmx");
        Object result=null;

        try{
            transport.call(WSDL_TARGET_NAMESPACE + "GetExpensesList", envelope);
            result = envelope.getResponse();
        }catch (Exception exception)
        {
            result = exception.toString();
        }
        return result == null ? "" : result.toString();
    }

}
