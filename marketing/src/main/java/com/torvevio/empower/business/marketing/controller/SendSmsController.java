/*
 * Receives delivery status reports for sent SMS messages as JSON POSTs to
 * /v1/sendSms/receiveStatusReport and passes each report to SendSmsService. Once that call
 * returns, it answers with a fixed JSON string whose resultCode is 0.
 */
package com.torvevio.empower.business.marketing.controller;

import com.torvevio.empower.business.marketing.common.mtSms.MtSmsReceiveReport;
import com.torvevio.empower.business.marketing.service.SendSmsService;
import com.torvevio.platform.common.controller.BaseController;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = {"短信控制器"})
@RequestMapping(value = "/v1/sendSms")
public class SendSmsController extends BaseController{

    @Autowired
    private SendSmsService sendSmsService;

    @ApiOperation(value = "接收短信状态报告")
    @PostMapping("receiveStatusReport")
    public String receiveStatusReport(@RequestBody MtSmsReceiveReport receiveReport){
        // There is no try block here, so an exception from the service propagates out of the
        // handler instead of producing the fixed reply.
        sendSmsService.receiveStatusReport(receiveReport);
        return "{\"resultCode\": \"0\"}";
    }

}
