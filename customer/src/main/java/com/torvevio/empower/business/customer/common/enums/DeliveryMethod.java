/*
 * Defines three delivery methods, each with a string code "1" to "3" and a description, and
 * resolves a constant from its description rather than its code.
 */
package com.torvevio.empower.business.customer.common.enums;

import org.apache.commons.lang3.StringUtils;

public enum  DeliveryMethod {
        CAR("1","装车"),
        TAKE_THEIR("2","自提"),
        LOGISTICS("3","物流");

        DeliveryMethod(String method, String desc) {
            this.method = method;
            this.desc = desc;
        }
        /**
         * 发货方式
         */
        private String method;

        /**
         * 发货方式描述
         */
        private String desc;

        /**
         * 根据描述返回发货方式
         */
        public static DeliveryMethod valueOfDesc(String desc) {
            //为空直接返回
            if (StringUtils.isBlank(desc)) {
                // StringUtils.isBlank is true for null, empty and whitespace-only text, so those
                // inputs return null without scanning.
                return null;
            }

            for (DeliveryMethod value : values()) {
                // Exact, untrimmed comparison, so a description with extra spaces matches nothing
                // and ends at null.
                if (value.desc.equals(desc)) {
                    return value;
                }
            }

            return null;
        }

        public String getDesc() {
            return desc;
        }

        public String getMethod() {
            return method;
        }
    }
