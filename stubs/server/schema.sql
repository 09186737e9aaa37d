-- Schema of the SOAP service stand-in (H2). Dates are kept as the app sends them: dd/MM/yyyy text.

CREATE TABLE company(
    companyid BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyname VARCHAR(200) NOT NULL,
    companytype INT DEFAULT 0 NOT NULL,
    empcount INT DEFAULT 5 NOT NULL,
    appversion INT DEFAULT 2 NOT NULL,
    showads INT DEFAULT 0 NOT NULL,
    gpstype INT DEFAULT 1 NOT NULL
);

CREATE TABLE users(
    userid VARCHAR(50) PRIMARY KEY,
    companyid BIGINT NOT NULL REFERENCES company(companyid),
    password VARCHAR(100) NOT NULL,
    accname VARCHAR(200) DEFAULT '' NOT NULL,
    email VARCHAR(200) DEFAULT '' NOT NULL,
    mobileno VARCHAR(20) DEFAULT '' NOT NULL,
    designation VARCHAR(100) DEFAULT '' NOT NULL,
    groupid VARCHAR(20) DEFAULT '0' NOT NULL,
    isadmin BOOLEAN DEFAULT FALSE NOT NULL,
    accessrights VARCHAR(1000) DEFAULT '' NOT NULL,
    photo CLOB DEFAULT '' NOT NULL,
    mobileid VARCHAR(100) DEFAULT '' NOT NULL,
    fcmkey VARCHAR(1000) DEFAULT '' NOT NULL
);

CREATE TABLE saletype(
    saletypeid BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    saletypename VARCHAR(100) NOT NULL
);

CREATE TABLE itemgroup(
    companyid BIGINT NOT NULL,
    groupcode BIGINT NOT NULL,
    groupname VARCHAR(100) NOT NULL,
    PRIMARY KEY(companyid, groupcode)
);

CREATE TABLE item(
    itemcode BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    groupcode BIGINT NOT NULL,
    itemname VARCHAR(200) NOT NULL
);

-- a user's target for an item in a month (MM/yyyy)
CREATE TABLE usertarget(
    companyid BIGINT NOT NULL,
    userid VARCHAR(50) NOT NULL,
    itemcode BIGINT NOT NULL,
    monthyear VARCHAR(7) NOT NULL,
    target DECIMAL(12,2) DEFAULT 0 NOT NULL,
    comment VARCHAR(1000) DEFAULT '' NOT NULL,
    PRIMARY KEY(companyid, userid, itemcode, monthyear)
);

-- sale orders booked by a user for a customer, and their lines
CREATE TABLE saleorder(
    orderid BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    custcode VARCHAR(50) NOT NULL,
    userid VARCHAR(50) NOT NULL,
    orderdate VARCHAR(10) NOT NULL
);

CREATE TABLE saleorderline(
    orderid BIGINT NOT NULL REFERENCES saleorder(orderid) ON DELETE CASCADE,
    itemcode BIGINT NOT NULL,
    quantity DECIMAL(12,2) NOT NULL
);

-- subscription price per employee for each span (ctype 0: 1 month, 1: 3 months, 2: 1 year)
CREATE TABLE pricecard(
    ctype INT PRIMARY KEY,
    months INT NOT NULL,
    rate DECIMAL(10,2) NOT NULL
);

CREATE TABLE usertransaction(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    userid VARCHAR(50) NOT NULL,
    transid VARCHAR(100) NOT NULL,
    transdate VARCHAR(10) NOT NULL,
    paymentid VARCHAR(100) NOT NULL,
    empcount VARCHAR(10) NOT NULL,
    duration VARCHAR(20) NOT NULL,
    amount VARCHAR(20) NOT NULL,
    status VARCHAR(50) NOT NULL,
    startdate VARCHAR(10),
    enddate VARCHAR(10),
    istrial VARCHAR(1) NOT NULL
);

CREATE TABLE userlocation(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    userid VARCHAR(50) NOT NULL,
    longitude VARCHAR(30) NOT NULL,
    latitude VARCHAR(30) NOT NULL,
    locationname VARCHAR(200) NOT NULL,
    locationdate VARCHAR(10) NOT NULL,
    locationtime VARCHAR(20) NOT NULL
);

-- mail the service sends (the stand-in keeps it instead)
CREATE TABLE mailoutbox(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    email VARCHAR(200) NOT NULL,
    subject VARCHAR(200) NOT NULL,
    body VARCHAR(2000) NOT NULL
);

-- expenses
CREATE TABLE travelexpense(
    expid BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    userid VARCHAR(50) NOT NULL,
    fdate VARCHAR(10) NOT NULL,
    ftime VARCHAR(20), fromplace VARCHAR(200), tdate VARCHAR(10), ttime VARCHAR(20), toplace VARCHAR(200),
    distance VARCHAR(20), bus DECIMAL(12,2), rail DECIMAL(12,2), taxi DECIMAL(12,2), dacost DECIMAL(12,2),
    othercost DECIMAL(12,2), totalcost DECIMAL(12,2), comment VARCHAR(1000),
    latitude VARCHAR(30), longitude VARCHAR(30), locationname VARCHAR(200)
);

-- category expenses (SaveExpensesUsingSqlite) and online expenses (SaveExpenses): one store
CREATE TABLE expense(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    userid VARCHAR(50) NOT NULL,
    expdate VARCHAR(10) NOT NULL,
    title VARCHAR(200) DEFAULT '' NOT NULL,
    details VARCHAR(1000) DEFAULT '' NOT NULL,
    photo CLOB DEFAULT '' NOT NULL,
    amount DECIMAL(12,2) NOT NULL,
    exptype VARCHAR(20), latitude VARCHAR(30), longitude VARCHAR(30), locationname VARCHAR(200), refby VARCHAR(200)
);

CREATE TABLE expensetype(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    typename VARCHAR(200) NOT NULL
);

-- visits and places
-- routes (talukas), their areas (cities), counter types and marketing regions of a company
CREATE TABLE taluka(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    name VARCHAR(200) NOT NULL,
    userid VARCHAR(50) NOT NULL
);

CREATE TABLE city(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    talukaid BIGINT NOT NULL,
    name VARCHAR(200) NOT NULL,
    userid VARCHAR(50) NOT NULL
);

CREATE TABLE countertype(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    name VARCHAR(200) NOT NULL
);

CREATE TABLE region(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    regionname VARCHAR(200) NOT NULL,
    userid VARCHAR(50) NOT NULL
);

-- visit types of a company; the visit reports count positive, negative and ideal visits by type name
CREATE TABLE visittype(
    id BIGINT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    visittypename VARCHAR(100) NOT NULL
);

-- visits uploaded by the visit screens; visitcategory is a visit type id, or "6_" and the visit id
-- that a follow-up visit follows
CREATE TABLE visit(
    vid BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    userid VARCHAR(50) NOT NULL,
    vdatestr VARCHAR(10) NOT NULL,
    vname VARCHAR(200) NOT NULL,
    vaddress VARCHAR(500) DEFAULT '' NOT NULL,
    mobile VARCHAR(20) DEFAULT '' NOT NULL,
    comment VARCHAR(1000) DEFAULT '' NOT NULL,
    rating VARCHAR(20) DEFAULT '' NOT NULL,
    needfollowup VARCHAR(1) DEFAULT '0' NOT NULL,
    refby VARCHAR(200) DEFAULT '' NOT NULL,
    latitude VARCHAR(30) DEFAULT '' NOT NULL,
    longitude VARCHAR(30) DEFAULT '' NOT NULL,
    gpscityname VARCHAR(200) DEFAULT '' NOT NULL,
    visitcategory VARCHAR(50) DEFAULT '' NOT NULL,
    photo CLOB DEFAULT '' NOT NULL
);

-- collections
-- a collection a user took from a party, sent from the phone's list (collid is what the phone keeps)
CREATE TABLE collection(
    collid BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    userid VARCHAR(50) NOT NULL,
    cdatestr VARCHAR(10) NOT NULL,
    pname VARCHAR(200) NOT NULL,
    pcode VARCHAR(50) DEFAULT '0' NOT NULL,
    comment VARCHAR(1000),
    ctype VARCHAR(20) NOT NULL,
    ddchequeno VARCHAR(50),
    ddchequedatestr VARCHAR(10),
    amount DECIMAL(12,2) NOT NULL,
    photo CLOB,
    refby VARCHAR(200),
    latitude VARCHAR(30),
    longitude VARCHAR(30),
    cityname VARCHAR(200),
    status VARCHAR(10) DEFAULT '0' NOT NULL
);

-- customers and sale points
-- customers (ctype 1) saved by SaveNewCustomer; employees (ctype 5) are rows of users. Other areas read
-- customers from here (their userid is the customer code).
CREATE TABLE customer(
    userid VARCHAR(50) PRIMARY KEY,
    companyid BIGINT NOT NULL,
    name VARCHAR(200) NOT NULL,
    address VARCHAR(500) DEFAULT '' NOT NULL,
    email VARCHAR(200) DEFAULT '' NOT NULL,
    mobile VARCHAR(20) DEFAULT '' NOT NULL,
    city VARCHAR(100) DEFAULT '' NOT NULL,
    groupid VARCHAR(20) DEFAULT '1' NOT NULL,
    photo CLOB DEFAULT '' NOT NULL,
    accessrights VARCHAR(1000) DEFAULT '' NOT NULL,
    refby VARCHAR(50) DEFAULT '' NOT NULL,
    region VARCHAR(100) DEFAULT '' NOT NULL,
    rcid VARCHAR(20) DEFAULT '0' NOT NULL,
    crlimit VARCHAR(20) DEFAULT '0' NOT NULL
);

-- what an employee's form keeps beyond sign-in (reportto: the referrer's user id; region: its name)
ALTER TABLE users ADD COLUMN address VARCHAR(500) DEFAULT '' NOT NULL;
ALTER TABLE users ADD COLUMN reportto VARCHAR(50) DEFAULT '' NOT NULL;
ALTER TABLE users ADD COLUMN region VARCHAR(100) DEFAULT '' NOT NULL;
ALTER TABLE users ADD COLUMN crlimit VARCHAR(20) DEFAULT '0' NOT NULL;

-- rate charts a customer is billed by
CREATE TABLE ratechart(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    groupid VARCHAR(20) NOT NULL,
    name VARCHAR(100) NOT NULL
);

-- sale points (counters) with their counter type, taluka, area and region; the names travel with the ids
CREATE TABLE salepoint(
    cid BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    cname VARCHAR(200) NOT NULL,
    proprietor VARCHAR(200) DEFAULT '' NOT NULL,
    countertypeid VARCHAR(20) NOT NULL,
    talukaname VARCHAR(200) NOT NULL,
    talukaid VARCHAR(20) NOT NULL,
    areaname VARCHAR(200) NOT NULL,
    areaid VARCHAR(20) NOT NULL,
    address VARCHAR(500) DEFAULT '' NOT NULL,
    mobile VARCHAR(20) DEFAULT '' NOT NULL,
    email VARCHAR(200) DEFAULT '' NOT NULL,
    creditlimit VARCHAR(20) DEFAULT '0' NOT NULL,
    userid VARCHAR(50) NOT NULL,
    createddate VARCHAR(10) NOT NULL,
    opening VARCHAR(20) DEFAULT '0' NOT NULL,
    target VARCHAR(20) DEFAULT '0' NOT NULL,
    status VARCHAR(5) DEFAULT '0' NOT NULL,
    photo CLOB DEFAULT '' NOT NULL,
    gpslocation VARCHAR(300) DEFAULT '' NOT NULL,
    gpslatitude VARCHAR(30) DEFAULT '0' NOT NULL,
    gpslongitude VARCHAR(30) DEFAULT '0' NOT NULL,
    regionid VARCHAR(20) DEFAULT '0' NOT NULL
);

-- business groups; customers and users belong to one by groupid
CREATE TABLE businessgroup(
    groupid BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    groupname VARCHAR(200) NOT NULL,
    status VARCHAR(5) DEFAULT '1' NOT NULL,
    createddate VARCHAR(10) NOT NULL,
    gps VARCHAR(300) DEFAULT '' NOT NULL
);

-- orders and targets
-- an order's header as SaveUserOrder takes it; status PENDING, then AUTHORISED once per level accepted
-- (authlevel = levels accepted so far), or REJECTED; an order is dispatched once authlevel reaches the
-- group's level setting
ALTER TABLE saleorder ADD COLUMN deliverydate VARCHAR(10) DEFAULT '' NOT NULL;
ALTER TABLE saleorder ADD COLUMN comment VARCHAR(1000) DEFAULT '' NOT NULL;
ALTER TABLE saleorder ADD COLUMN photo CLOB DEFAULT '' NOT NULL;
ALTER TABLE saleorder ADD COLUMN paymentphoto CLOB DEFAULT '' NOT NULL;
ALTER TABLE saleorder ADD COLUMN status VARCHAR(20) DEFAULT 'PENDING' NOT NULL;
ALTER TABLE saleorder ADD COLUMN authlevel INT DEFAULT 0 NOT NULL;
ALTER TABLE saleorder ADD COLUMN level1comment VARCHAR(1000) DEFAULT '' NOT NULL;
ALTER TABLE saleorder ADD COLUMN level2comment VARCHAR(1000) DEFAULT '' NOT NULL;
ALTER TABLE saleorder ADD COLUMN level3comment VARCHAR(1000) DEFAULT '' NOT NULL;
ALTER TABLE saleorder ADD COLUMN createdon VARCHAR(20) DEFAULT '' NOT NULL;
ALTER TABLE saleorderline ADD COLUMN unitid BIGINT DEFAULT 0 NOT NULL;

-- units an item is ordered in; unitrate = Lit / Kg in one unit
CREATE TABLE unit(
    unitcode BIGINT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    unitname VARCHAR(50) NOT NULL,
    unitrate DECIMAL(12,3) NOT NULL
);

-- order settings of a company's group: authorisation levels (0 = auto .. 3) and the proofs an order takes
CREATE TABLE ordersetting(
    companyid BIGINT NOT NULL,
    groupid VARCHAR(20) NOT NULL,
    authlevel VARCHAR(1) DEFAULT '0' NOT NULL,
    proofoforder VARCHAR(1) DEFAULT '0' NOT NULL,
    proofofpayment VARCHAR(1) DEFAULT '0' NOT NULL,
    PRIMARY KEY(companyid, groupid)
);

-- daily activity
-- activities saved by SaveUSerActivity (offline list uploads and the online add screen)
CREATE TABLE useractivity(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    userid VARCHAR(50) NOT NULL,
    activitydate VARCHAR(10) NOT NULL,
    activitytime VARCHAR(20) DEFAULT '' NOT NULL,
    name VARCHAR(200) DEFAULT '' NOT NULL,
    visitplace VARCHAR(200) DEFAULT '' NOT NULL,
    workdetails VARCHAR(2000) DEFAULT '' NOT NULL,
    results VARCHAR(500) DEFAULT '' NOT NULL,
    photo CLOB DEFAULT '' NOT NULL,
    longitude VARCHAR(30) DEFAULT '0' NOT NULL,
    latitude VARCHAR(30) DEFAULT '0' NOT NULL,
    cityname VARCHAR(200) DEFAULT '' NOT NULL
);

-- one conclusion per user and day; byteam "1" when another user (the team lead) wrote it
CREATE TABLE dayconclusion(
    companyid BIGINT NOT NULL,
    userid VARCHAR(50) NOT NULL,
    cdate VARCHAR(10) NOT NULL,
    details VARCHAR(4000) NOT NULL,
    byteam VARCHAR(1) NOT NULL,
    PRIMARY KEY(companyid, userid, cdate)
);

-- tasks, leave, check-in, chat, profile
-- tasks (status PENDING, INPROGRESS, COMPLETED or REJECTED) and their history of status changes and comments
CREATE TABLE task(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    tcode VARCHAR(20) DEFAULT '' NOT NULL,
    tname VARCHAR(200) NOT NULL,
    tdesc VARCHAR(2000) DEFAULT '' NOT NULL,
    startdate VARCHAR(10) NOT NULL,
    enddate VARCHAR(10) NOT NULL,
    createdby VARCHAR(50) NOT NULL,
    assignedby VARCHAR(50) NOT NULL,
    assignedto VARCHAR(50) NOT NULL,
    status VARCHAR(20) DEFAULT 'PENDING' NOT NULL
);

CREATE TABLE taskhistory(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    taskid BIGINT NOT NULL REFERENCES task(id) ON DELETE CASCADE,
    updatedby VARCHAR(50) NOT NULL,
    updatedon VARCHAR(10) NOT NULL,
    comment VARCHAR(2000) DEFAULT '' NOT NULL,
    status VARCHAR(20) NOT NULL
);

-- leave requests (Pending, Approved, Rejected)
CREATE TABLE employeeleave(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    userid VARCHAR(50) NOT NULL,
    leavedate VARCHAR(10) NOT NULL,
    narration VARCHAR(2000) DEFAULT '' NOT NULL,
    status VARCHAR(20) DEFAULT 'Pending' NOT NULL,
    authorisedby VARCHAR(50) DEFAULT '' NOT NULL
);

-- a user's check-in of a day (odometer and place) and its check-out
CREATE TABLE checkinout(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    userid VARCHAR(50) NOT NULL,
    checkdate VARCHAR(10) NOT NULL,
    intime VARCHAR(20) NOT NULL,
    inkm DECIMAL(12,2) NOT NULL,
    latitude VARCHAR(30) DEFAULT '' NOT NULL,
    longitude VARCHAR(30) DEFAULT '' NOT NULL,
    cityname VARCHAR(200) DEFAULT '' NOT NULL,
    outtime VARCHAR(20),
    outkm DECIMAL(12,2),
    UNIQUE(companyid, userid, checkdate)
);

CREATE TABLE groupchat(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    userid VARCHAR(50) NOT NULL,
    cdate VARCHAR(10) NOT NULL,
    ctime VARCHAR(10) NOT NULL,
    cmessage VARCHAR(2000) NOT NULL
);

CREATE TABLE complaint(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    userid VARCHAR(50) NOT NULL,
    groupid VARCHAR(20) NOT NULL,
    title VARCHAR(200) NOT NULL,
    detail VARCHAR(2000) DEFAULT '' NOT NULL,
    photo CLOB DEFAULT '' NOT NULL,
    cdate VARCHAR(10) NOT NULL,
    status VARCHAR(20) DEFAULT 'Open' NOT NULL,
    comment VARCHAR(2000) DEFAULT '' NOT NULL
);

-- notifications the company sends its users (made outside the app; seeded)
CREATE TABLE notification(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    title VARCHAR(200) NOT NULL,
    sdetail VARCHAR(500) DEFAULT '' NOT NULL,
    fdetail VARCHAR(4000) DEFAULT '' NOT NULL,
    imagedata CLOB DEFAULT '' NOT NULL
);

-- competitors and services
-- names of competitor brands, products and tracking subjects
CREATE TABLE compbrand(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    name VARCHAR(200) NOT NULL
);

CREATE TABLE compproduct(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    name VARCHAR(200) NOT NULL
);

CREATE TABLE compsubject(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    name VARCHAR(200) NOT NULL
);

-- a competitor tracking entry keeps the names the screens send; ispositive "1" Yes, "0" No
CREATE TABLE comptracking(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    userid VARCHAR(50) NOT NULL,
    trackdate VARCHAR(10) NOT NULL,
    brandname VARCHAR(200) NOT NULL,
    productname VARCHAR(200) NOT NULL,
    subjectname VARCHAR(200) NOT NULL,
    comment VARCHAR(1000) DEFAULT '' NOT NULL,
    ispositive VARCHAR(1) NOT NULL
);

-- services the company offers, and their registration for customers (servicestatus Active / Inactive)
CREATE TABLE companyservice(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    name VARCHAR(200) NOT NULL
);

CREATE TABLE customerservice(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    userid VARCHAR(50) NOT NULL,
    serviceid BIGINT NOT NULL,
    registerdate VARCHAR(10) NOT NULL,
    installamount VARCHAR(20) NOT NULL,
    amcamount VARCHAR(20) NOT NULL,
    servicemode VARCHAR(20) NOT NULL,
    servicemodetype VARCHAR(50) DEFAULT '' NOT NULL,
    amcstartdate VARCHAR(10) NOT NULL,
    validuptodate VARCHAR(10) NOT NULL,
    gpslongitude VARCHAR(30) DEFAULT '' NOT NULL,
    gpslatitude VARCHAR(30) DEFAULT '' NOT NULL,
    servicestatus VARCHAR(10) NOT NULL
);

-- packings an item is sold in
CREATE TABLE itempacking(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    itemcode BIGINT NOT NULL,
    name VARCHAR(100) NOT NULL
);

-- service visits (status Pending / Completed / Rejected) with their item lines as JSON
CREATE TABLE servicelog(
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    companyid BIGINT NOT NULL,
    serviceid VARCHAR(20) NOT NULL,
    userid VARCHAR(50) NOT NULL,
    workdetails VARCHAR(2000) DEFAULT '' NOT NULL,
    timespent VARCHAR(20) DEFAULT '' NOT NULL,
    servicemode VARCHAR(20) DEFAULT '' NOT NULL,
    charges VARCHAR(20) DEFAULT '' NOT NULL,
    paymentmode VARCHAR(20) DEFAULT '' NOT NULL,
    paymentstatus VARCHAR(20) DEFAULT '' NOT NULL,
    ddchequeno VARCHAR(50) DEFAULT '' NOT NULL,
    ddchequedate VARCHAR(10) DEFAULT '' NOT NULL,
    status VARCHAR(20) NOT NULL,
    nextvisit VARCHAR(10) DEFAULT '' NOT NULL,
    comment VARCHAR(1000) DEFAULT '' NOT NULL,
    createdby VARCHAR(50) NOT NULL,
    createdon VARCHAR(10) NOT NULL,
    updatedby VARCHAR(50) DEFAULT '' NOT NULL,
    updatedon VARCHAR(10) DEFAULT '01/01/1900' NOT NULL,
    customerOrderMaster CLOB DEFAULT '[]' NOT NULL
);

-- menus and dashboard
