/*
 * Plain holder for one country row: locale, phone code, image URI and display name, set through
 * setters or the three-argument constructor.
 */
package com.welmeto.telephonecodes.model.database.countries;

public class Country {

    private String locale;
    private String phonecode;
    private String imageUri;
    private String name;

    public Country() {

    }

    /**
     * Leaves name null; it has to be set separately with setName, and toString prints it as null
     * until then.
     */
    public Country(String phonecode, String locale, String imageUri) {
        this.phonecode = phonecode;
        this.locale = locale;
        this.imageUri = imageUri;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getPhonecode() {
        return phonecode;
    }

    public void setPhonecode(String phonecode) {
        this.phonecode = phonecode;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Country{" +
                "locale='" + locale + '\'' +
                ", phonecode='" + phonecode + '\'' +
                ", imageUri='" + imageUri + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

}
