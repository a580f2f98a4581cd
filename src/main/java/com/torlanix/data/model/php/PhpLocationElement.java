/*
 * One store entry; latitude and longitude are kept as strings, not numbers.
 */
package com.torlanix.data.model.php;

public class PhpLocationElement {
    public String name;
    public String city_name;
    public String address;
    public String tel_prepend;
    public String tel;
    public String latitude;
    public String longitude;
}
