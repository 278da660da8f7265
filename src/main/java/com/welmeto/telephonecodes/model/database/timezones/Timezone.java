package com.welmeto.telephonecodes.model.database.timezones;

/**
 * Plain holder for a time zone row: a city and its tz database id.
 */
public class Timezone {

    private String city;
    private String timezone;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

}
