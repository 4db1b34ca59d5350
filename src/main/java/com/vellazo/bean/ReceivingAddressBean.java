/*
 * Response model where data is a list of address entries, each with an int id, name, phone,
 * province, city, area, detailed address and postal code. Every field is read-only here; unset
 * strings read null and id reads 0.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

import java.util.List;

public class ReceivingAddressBean extends BaseModel {
    /**
     * A list directly rather than a wrapper; null, not empty, when unset.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private int id;
        private String name;
        private String phone;
        private String province;
        private String city;
        private String area;
        private String detailedAddress;
        private String postalCode;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getDetailedAddress() {
            return detailedAddress;
        }

        public String getPostalCode() {
            return postalCode;
        }
    }
}
