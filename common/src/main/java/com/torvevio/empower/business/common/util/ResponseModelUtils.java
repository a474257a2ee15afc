/*
 * Helpers that check a ResponseModel and take its data out. Every method counts a response as
 * successful only when the model is non-null and getSuccess() is true; a null model or a null flag
 * counts as failure. validSuccess throws on failure, while isSuccess, getSuccessData and getList
 * signal it through their return value.
 */
package com.torvevio.empower.business.common.util;

import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.common.util.JsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ResponseModelUtils {

    public static void validSuccess(ResponseModel responseModel) {
        validSuccess(responseModel, "操作失败");
    }

    public static void validSuccess(ResponseModel responseModel, String defaultMsg) {
        if (StringUtils.isBlank(defaultMsg)) {
            defaultMsg = "操作失败";
        }

        if (responseModel != null
                && responseModel.getSuccess() != null
                && responseModel.getSuccess()) {
            return;
        }
        // The model's own error message wins when it is non-blank; e.g. a null model with a blank
        // defaultMsg throws with 操作失败.
        String msg = responseModel != null && !StringUtils.isBlank(responseModel.getErrorMsg()) ? responseModel.getErrorMsg() : defaultMsg;
        throw new RuntimeException(msg);
    }

    public static boolean isSuccess(ResponseModel responseModel) {
        if (responseModel != null
                && responseModel.getSuccess() != null
                && responseModel.getSuccess()) {
            return true;
        }
        return false;
    }

    public static <T> T getSuccessData(ResponseModel responseModel, Class<T> clazz) {
        if (responseModel != null
                && responseModel.getSuccess() != null
                && responseModel.getSuccess()) {
            Object data = responseModel.getData();
            if (data == null) {
                return null;
            }
            // Data is converted to the requested class with JsonUtils.convert; a success with null
            // data returns null, the same as a failure.
            return JsonUtils.convert(data, clazz);
        }
        return null;
    }

    public static <T> List<T> getList(ResponseModel responseModel, TypeReference<List<T>> typeReference) {
        if (responseModel != null
                && responseModel.getSuccess() != null
                && responseModel.getSuccess()) {
            // Unlike getSuccessData, null data goes straight to the converter; only a failed
            // response yields a new empty list.
            return JsonUtils.convert(responseModel.getData(), typeReference);
        }
        return Lists.newArrayList();
    }


}
