/*
 * Response model whose data holds a status int, a list of code entries, four time strings and a
 * url. The times stay plain strings with no parsing here, and unset values read null, or 0 for
 * status.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

import java.util.List;

public class LuckCdkeysBean extends BaseModel {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private int status;
        /**
         * Null when unset; each entry wraps one code string, so callers read entry.getCode() for
         * the value.
         */
        private List<CodeDTO> code;
        private String startTime;
        private String endTime;
        private String runTime;
        private String deadTime;
        private String url;

        public int getStatus() {
            return status;
        }

        public List<CodeDTO> getCode() {
            return code;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getRunTime() {
            return runTime;
        }

        public String getDeadTime() {
            return deadTime;
        }

        public String getUrl() {
            return url;
        }

        public static class CodeDTO {
            private String code;

            public String getCode() {
                return code;
            }
        }
    }
}
