/*
 * Exposes message send records over HTTP under /v1/messageSendRecord. Each handler binds request
 * data from a JSON body, path variable, query parameter or pageable plus DTO, passes it to the
 * injected MessageSendRecordService, and wraps what the service returns in a ResponseModel using
 * helpers inherited from BaseController. Every handler follows the same pattern: a
 * RuntimeException from the service is logged with its stack trace and turned into an error
 * ResponseModel instead of escaping the handler. The only state is the logger and the service
 * reference, so the endpoints do not depend on the order in which they are called.
 */
package com.torvevio.empower.business.marketing.controller;

import com.torvevio.empower.business.marketing.dto.ClickUrlDto;
import com.torvevio.empower.business.marketing.dto.MessageSendRecordDto;
import com.torvevio.empower.business.marketing.entity.MessageSendRecord;
import com.torvevio.empower.business.marketing.service.MessageSendRecordService;
import com.torvevio.empower.business.marketing.vo.TouchStatisticsVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Title: MessageSendRecord
 * @Description: 短信发送记录表Controller
 */
@RestController
@Api(tags = "短信发送记录控制器")
@RequestMapping(value = "/v1/messageSendRecord")
public class MessageSendRecordController extends BaseController {
    private static final Logger LOGGER = LoggerFactory.getLogger(MessageSendRecordController.class);

    /**
     * Field injection: Spring populates this after construction, so the handlers below can use it
     * but a constructor could not.
     */
    @Autowired
    private MessageSendRecordService messageSendRecordService;

    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建messageSendRecord中的基本信息以外，还可以对messageSendRecord中属于OneToMany关联的明细信息一同进行创建" +
            "注意：基于（MessageSendRecord）模型的创建操作传入的messageSendRecordJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的" +
            "基本信息（不包括任何关联信息）")
    @PostMapping("")
    public ResponseModel create(@RequestBody @ApiParam(name = "messageSendRecord", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建messageSendRecord中的基本信息以外，还可以对messageSendRecord中属于OneToMany关联的明细信息一同进行创建" +
            "注意：基于（MessageSendRecord）模型的创建操作传入的messageSendRecordJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的" +
            "基本信息（不包括任何关联信息）") MessageSendRecord messageSendRecord) {
        try {
            // The posted entity goes to the service unchanged; any key or association handling
            // happens in the service, not here.
            MessageSendRecord current = messageSendRecordService.create(messageSendRecord);
            // Entity and page results go through buildHttpResultW, while the endpoints that return
            // nothing use the no-argument buildHttpResult.
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            MessageSendRecord current = messageSendRecordService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            messageSendRecordService.deleteById(id);
            // Deletion yields no payload, so the response only signals success; a failure arrives
            // as a RuntimeException and goes to the catch branch.
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照MessageSendRecord实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam(value = "主键") String id) {
        try {
            // Unlike findById, this endpoint takes the key as the query parameter id rather than a
            // path segment.
            MessageSendRecord result = messageSendRecordService.findDetailsById(id);
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照MessageSendRecord实体中的（customerName）客户名称进行查询")
    @RequestMapping(value = "/findByCustomerName", method = RequestMethod.GET)
    public ResponseModel findByCustomerName(@RequestParam("customerName") @ApiParam(value = "客户名称") String customerName) {
        try {
            // The service returns a single MessageSendRecord, not a list, so the response holds at
            // most one record for the given customer name.
            MessageSendRecord result = messageSendRecordService.findByCustomerName(customerName);
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }


    @GetMapping("findByConditions")
    @ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
    public ResponseModel findByConditions(@PageableDefault(50) Pageable pageable,
                                          @ApiParam(name = "dto", value = "配送路线dto结构体") MessageSendRecordDto dto) {
        try {
            Page<MessageSendRecord> messageSendRecordPage = messageSendRecordService.findByConditions(pageable, dto);
            return buildHttpResultW(messageSendRecordPage);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "用户点击短信中的短链接")
    @PostMapping("clickUrl")
    public ResponseModel clickUrl(@RequestBody @ApiParam(name = "ClickUrlDto") ClickUrlDto clickUrlDto) {
        try {
            // The click is handled entirely by the service; the response carries no body, only the
            // success result.
            messageSendRecordService.clickUrl(clickUrlDto);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "根据短信编码统计触达")
    @RequestMapping(value = "/statisticsByMessageCode", method = RequestMethod.GET)
    public ResponseModel statisticsByMessageCode(@RequestParam("messageCode") @ApiParam(value = "短信任务编码") String messageCode) {
        try {
            // The message code is passed through as given; the counts in TouchStatisticsVo are
            // computed by the service.
            TouchStatisticsVo touchStatisticsVo = messageSendRecordService.statisticsByMessageCode(messageCode);
            // Unlike the entity lookups, the statistics object is wrapped with
            // buildHttpResult(Object) rather than buildHttpResultW.
            return buildHttpResult(touchStatisticsVo);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

}
