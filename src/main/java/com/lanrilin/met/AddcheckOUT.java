package com.lanrilin.met;

/**
 * Records the odometer reading at check-out against today's check-in; the report's distance is
 * the check-out reading less the check-in one.
 */
public class AddcheckOUT extends AddcheckIN {

    @Override
    String title() {
        return "Check OUT";
    }

    @Override
    String save(String km) {
        return new CallSoap().SaveCheckOut(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, strdate, strtime, km);
    }
}
