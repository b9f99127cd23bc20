/*
 * Holds one location entry in private fields that are read only through getters, with no setters.
 */
package com.almerex.instadownload.models;

public class LocationStore {
    /**
     * Strings default to their own field names, geox and geoy to fixed numbers, distance to 0.0
     * and valid to false. The no-argument constructor keeps all of these.
     */
    private String id = "id";
    private String name = "name";
    private String businesshour = "businesshour";
    private String address = "address";
    private Double geox = 120.873319;
    private Boolean valid = false;
    private Double geoy = 24.6868541;
    private String createtime = "createtime";
    private Double distance= 0.0;
    public LocationStore() {

    }

    /**
     * Parameters run GEOX, GEOY, CREATETIME, DISTANCE, VALID, unlike the field order, and nulls
     * are stored as given.
     */
    public LocationStore(String ID, String NAME, String BUSINESSHOUR, String ADDRESS, Double GEOX,Double GEOY,String CREATETIME, Double DISTANCE , Boolean VALID) {
        id = ID;
        name = NAME;
        businesshour = BUSINESSHOUR;
        address = ADDRESS;
        geox = GEOX;
        geoy = GEOY;
        createtime = CREATETIME;
        distance = DISTANCE;
        valid = VALID;
    }

    public String getID() { return id;}
    public String getNAME() { return name;}
    public String getBusinesshour() { return businesshour;}
    public String getAddress() { return address;}
    public Double getGeoX() { return geox;}
    public Double getGeoY() { return geoy;}
    public Double getDISTANCE() { return distance;}
    public String getCREATETIME() { return createtime;}
    public Boolean getVALID() { return valid;}


}
