-- Seed data of the SOAP service stand-in: one company, its users, sale types, item groups and items.
-- Everything else is made through the app's own screens.

INSERT INTO company(companyid, companyname, companytype, empcount) VALUES (2, 'Lanrilin Dairy', 0, 5);
ALTER TABLE company ALTER COLUMN companyid RESTART WITH 3;

INSERT INTO users(userid, companyid, password, accname, email, mobileno, designation, groupid, isadmin, accessrights) VALUES
('ADMIN1', 2, 'admin123', 'Asha Admin', 'admin1@lanrilin.example', '9800000001', 'Manager', '1', TRUE,
 ',RULE_ADMIN,RULE_ACTIVITY,RULE_MCOLLECTION,RULE_TASK,RULE_VISITS,RULE_COMPLAINTS,RULE_LEVEL1AUTHORIZER,RULE_LEVEL2AUTHORIZER,RULE_LEVEL3AUTHORIZER,RULE_DISCOUNTREQUESTER,RULE_DISCOUNTAUTHORIZER,RULE_PAYMENT,RULE_EXPENSES,RULE_BOOKING,RULE_COMPTRACKING,RULE_REPORTS,RULE_NOTIFICATION,RULE_ALLGROUPS,RULE_COMPANYSERVICE,RULE_SHOW_GOOGLE_MAP,'),
('SALES1', 2, 'sales123', 'Sunil Sales', 'sales1@lanrilin.example', '9800000002', 'Sales Officer', '1', FALSE,
 ',RULE_ACTIVITY,RULE_VISITS,');

INSERT INTO saletype(companyid, saletypename) VALUES (2, 'Cash Sale'), (2, 'Credit Sale');

INSERT INTO itemgroup(companyid, groupcode, groupname) VALUES (2, 2, 'Milk'), (2, 3, 'Product'), (2, 4, 'Drinks'), (2, 5, 'Aqua');

INSERT INTO item(companyid, groupcode, itemname) VALUES
(2, 2, 'Cow Milk 500ml'), (2, 2, 'Buffalo Milk 500ml'), (2, 3, 'Paneer 200g'), (2, 3, 'Ghee 1L'),
(2, 4, 'Lassi 200ml'), (2, 5, 'Water 1L');

INSERT INTO pricecard(ctype, months, rate) VALUES (0, 1, 100), (1, 3, 270), (2, 12, 1000);

-- expenses

-- visits and places
INSERT INTO visittype(id, companyid, visittypename) VALUES (1, 2, 'Positive'), (2, 2, 'Negative'), (3, 2, 'Ideal');

-- collections

-- customers and sale points
INSERT INTO customer(userid, companyid, name, address, email, mobile, city) VALUES
('CUST1', 2, 'Shree Dairy', 'Market Road', 'shree@lanrilin.example', '9811111111', 'Pune');

INSERT INTO ratechart(companyid, groupid, name) VALUES (2, '1', 'Retail Rate'), (2, '1', 'Wholesale Rate');

INSERT INTO businessgroup(groupid, companyid, groupname, createddate) VALUES (1, 2, 'Main Group', '01/01/2026');
ALTER TABLE businessgroup ALTER COLUMN groupid RESTART WITH 2;

-- orders and targets
INSERT INTO unit(unitcode, companyid, unitname, unitrate) VALUES (1, 2, 'Packet', 0.5), (2, 2, 'Crate', 6);

-- daily activity

-- tasks, leave, check-in, chat, profile
INSERT INTO notification(companyid, title, sdetail, fdetail, imagedata) VALUES
(2, 'Monsoon offer', 'Ghee 1L at a special rate', 'Book Ghee 1L orders at the monsoon rate until the end of the month.', 'iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAAOklEQVR42u3OMQ0AAAgDsCniwB/ecUE4mlRAU9OvREhISEhISEhISEhISEhISEhISEhISEhISEjozgIfzMVqTKEO8QAAAABJRU5ErkJggg=='),
(2, 'Route meeting', 'Monday 10 am at the depot', 'All sales officers meet at the depot on Monday at 10 am to plan the routes.', 'iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAAOklEQVR42u3OMQ0AAAgDsCniwB/ecUE4mlRAU9OvREhISEhISEhISEhISEhISEhISEhISEhISEjozgIfzMVqTKEO8QAAAABJRU5ErkJggg==');

-- competitors and services
INSERT INTO itempacking(companyid, itemcode, name) SELECT companyid, itemcode, 'Single' FROM item ORDER BY itemcode;
INSERT INTO itempacking(companyid, itemcode, name) SELECT companyid, itemcode, 'Crate of 12' FROM item ORDER BY itemcode;

-- menus and dashboard
