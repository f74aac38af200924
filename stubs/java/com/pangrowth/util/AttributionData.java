// Stand-in for Pangrowth's AttributionData: the fields of an attribution report, made by its builder.
package com.pangrowth.util;

public class AttributionData {
    private final String fields;

    private AttributionData(String fields) {
        this.fields = fields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return fields;
    }

    public static class Builder {
        private final StringBuilder fields = new StringBuilder();

        private Builder set(String name, Object value) {
            fields.append(fields.length() == 0 ? "" : " ").append(name).append('=').append(value);
            return this;
        }

        public Builder Package(String packageName) {
            return set("package", packageName);
        }

        public Builder TimeTs(long timeTs) {
            return set("time_ts", timeTs);
        }

        public Builder AdPlatform(String adPlatform) {
            return set("ad_platform", adPlatform);
        }

        public Builder UniqueId(String uniqueId) {
            return set("unique_id", uniqueId);
        }

        public Builder Imei(String imei) {
            return set("imei", imei);
        }

        public Builder AndroidId(String androidId) {
            return set("android_id", androidId);
        }

        public Builder Oaid(String oaid) {
            return set("oaid", oaid);
        }

        public AttributionData build() {
            return new AttributionData(fields.toString());
        }
    }
}
