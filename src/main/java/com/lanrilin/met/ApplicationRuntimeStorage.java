/*
 * Holds process-wide session and cache values as mutable static fields that screens read and
 * assign directly, with no synchronization or storage of their own. The defaults describe an empty
 * session: USERID "0", COMPANYID 0 and an empty AccessRights. Admingridfrag treats these as no
 * signed-in user, no company and no granted rules.
 */
package com.lanrilin.met;

import java.util.ArrayList;
import java.util.List;

public class ApplicationRuntimeStorage {

    public static long APP_VERSION = 2;

    public static String loginflag = "1";
    public static String colourflag = "0";
    public static String UserRouteName = "";
    public static String empcount = "";
    public static String totalemplist = "";

    public static long COMPANYID = 0;
    public static long ORG_TYPE = 1;
    public static long isAdmin = 0;
    public static String ORG_NAME = "";
    public static String groupid = "0";
    /**
     * Kept as text; "0" is the signed-out value that Admingridfrag checks on each resume.
     */
    public static String USERID = "0";
    public static long ImageId = 0;
    public static String FCM_KEY = "";
    public static String Email = "";
    public static String MOBILENO = "";
    public static String DESIGNATION = "";
    public static String PASSWORD = "";
    /**
     * Comma-separated rule names such as RULE_TASK, which Admingridfrag splits on commas and
     * compares whole.
     */
    public static String AccessRights = "";
    public static String CheckInStatus = "False";
    public static int OFFLINE_MODE = 0;
    public static long gpstype = 1;
    public static long ORG_ADS = 0;

    public static String CUST_NAME = "";
    public static String CUST_PHOTO = "";

    public static String Groupid = "";

    public static String SALE = "SALE";

    public static String Key="ca-app-pub-0000000000000000~0000000000";
    public static String Key1="ca-app-pub-0000000000000000/0000000000";

    public static String REGION_JSON = "";
    public static String TALUKA_JSON = "";
    public static String AREA_JSON = "";

    public static List<String> LIST_SALE_TYPE = new ArrayList<>();

    public static String DEALERS_LIST = "";
    public static String VISITS_LIST = "";
    /**
     * The only string field here without an initializer, so it is null until assigned.
     */
    public static String CUSTOMERS_LIST;
    public static String VISIT_TYPE_JSON = "";
    public static String VISIT_REPORT_LIST1 = "";
    public static String VISIT_REPORT_LIST2 = "";

    public static String TEAMTASK_LIST = "";
    public static String MYTASK_LIST = "";
    public static String MARKETING_TEAM_LIST = "";
    public static String Salepoint_TEAM_LIST = "";
    public static String VISIT_COMMENTS_JSON = "";
    public static String Chat_LIST = "";

    public static String GPS_CityName="NA";
    public static double GPS_Latitude=0;
    public static double GPS_Longitude=0;

    public static String COMPANY_ITEM_GROUPS = "";
    public static String COMPANY_ITEM_GROUPS_2 = "";
    public static String COMPANY_ITEM_GROUPS_3 = "";
    public static String COMPANY_ITEM_GROUPS_4 = "";
    public static String COMPANY_ITEM_GROUPS_5 = "";

    public static List<String> LIST_ITEMS = new ArrayList<>();
    public static List<ItemMaster> LIST_ITEMS_1 = new ArrayList<>();
    public static String orderid = "";
    /**
     * Admingridfrag compares this with "PAID" when deciding whether to add the Settings label.
     */
    public static String companymode = "";


}
