/*
 * Exposes HTTP endpoints under /v1/marketingMessage for marketing SMS tasks: create, update,
 * lookup and delete by id, paged search, manual sending, a refresh of recent unfinished tasks from
 * SMS records, cancellation, and customer import from an uploaded Excel file. Every handler makes
 * exactly one call on the injected MarketingMessageService and wraps what it returns with a
 * BaseController response builder. Each handler catches RuntimeException, logs it with its stack
 * trace and returns the exception-based response, so a service failure reaches the client as a
 * response body rather than as an unhandled error. The controller holds no state of its own beyond
 * the logger and the service reference.
 */
package com.torvevio.empower.business.marketing.controller;

import com.torvevio.empower.business.marketing.common.mtSms.MtSmsRespMessage;
import com.torvevio.empower.business.marketing.entity.MarketingMessage;
import com.torvevio.empower.business.marketing.service.MarketingMessageService;
import com.torvevio.empower.business.marketing.vo.SmsImportCustomerVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
* <p>
 *  前端控制器
 * </p>
 *
 */
@RestController
@Api(tags = { "营销短信控制器" })
@RequestMapping("/v1/marketingMessage")
public class MarketingMessageController extends BaseController {

    // Shared by all handlers to log each caught runtime exception with its message and full stack
    // trace.
    private static final Logger LOGGER = LoggerFactory.getLogger(MarketingMessageController.class);

    // Field-injected; every endpoint delegates to this single service, and the controller does no
    // validation of its own before the call.
    @Autowired
    private MarketingMessageService marketingMessageService;
    /**
	 * 相关的创建过程，http接口。
     * 请注意该创建过程除了可以创建marketingMessage中的基本信息
     * 以外，还可以对marketingMessage中属于OneToMany关联的明细信息
     * 一同进行创建
	 * 注意：基于（MarketingMessage）模型的创建操作传入的marketingMessageJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
	 */
    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建marketingMessage中的基本信息以外，还可以对marketingMessage中属于OneToMany关联的明细信息一同进行创建注意：基于（MarketingMessage）模型的创建操作传入的marketingMessageJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping("")
    public ResponseModel create(
            @RequestBody @ApiParam(name = "marketingMessage",value = "相关的创建过程，http接口。请注意该创建过程除了可以创建marketingMessage中的基本信息以外，还可以对marketingMessage中属于OneToMany关联的明细信息一同进行创建注意：基于（MarketingMessage）模型的创建操作传入的marketingMessageJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
            MarketingMessage marketingMessage) {
        try {
            // The service's returned entity, not the request body, is what gets wrapped, so values
            // assigned on the server side, such as the generated id, reach the client.
            MarketingMessage current = marketingMessageService.create(marketingMessage);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            // Only RuntimeException is caught; anything thrown as an Error still propagates to
            // Spring's own handling, and the same holds for every handler below.
            LOGGER.error(e.getMessage(),e);
            return buildHttpResultForException(e);
        }
    }

   	/**
	 * 相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（MarketingMessage）的修改操作传入的marketingMessageJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
	 */
    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（MarketingMessage）的修改操作传入的marketingMessageJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping("")
    public ResponseModel update(
            @RequestBody @ApiParam(name = "marketingMessage",value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（MarketingMessage）的修改操作传入的marketingMessageJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
            MarketingMessage marketingMessage) {
        try {
            MarketingMessage current = marketingMessageService.update(marketingMessage);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(),e);
            return buildHttpResultForException(e);
        }
    }
	/**
	 * 相关的查询过程，http接口。通过主键进行数据的查询
	 */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping(value = "/{id}")
    public ResponseModel findById(
            @PathVariable(value = "id")
            @ApiParam(name = "id"   ,value = "主键") String id) {
        try {
            // The id is taken from the path segment as a raw string and passed on without any
            // format check here.
            MarketingMessage current = marketingMessageService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(),e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 通过主键删除数据
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping(value = "/{id}")
    public ResponseModel deleteById(
            @PathVariable(value = "id")
            @ApiParam(name = "id",value = "主键") String id) {
        try {
            // Nothing comes back from the service on success, so the builder without a payload is
            // used.
            marketingMessageService.deleteById(id);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(),e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 按照MarketingMessage实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。
     * @param id 主键
     * @return 当前业务表单对象。以JSON数据返回
     */
    @ApiOperation(value = "按照MarketingMessage实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById",method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id")@ApiParam(value = "主键") String id){
        try{
            // Unlike findById, the id arrives as a required query parameter rather than a path
            // segment, and the service's result carries the associated details as well.
            MarketingMessage result = marketingMessageService.findDetailsById(id);
            return buildHttpResultW(result);
        }catch(RuntimeException e){
            LOGGER.error(e.getMessage(),e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 多条件的分页查询
     */
    @ApiOperation(value = "多条件分页查询",notes = "分页参数为page和size，page从0开始，size默认50")
    @GetMapping("findByConditions")
    public ResponseModel findByConditions(
            @PageableDefault(50) Pageable pageable,
            @RequestParam(required = false)@ApiParam(value = "类型")Integer sendType,
            @RequestParam(required = false)@ApiParam(value = "状态")Integer sendStatus,
            @RequestParam(required = false)@ApiParam(value = "营销短信名称")String messageName,
            @RequestParam(required = false)@ApiParam(value = "开始时间")String startTime,
            @RequestParam(required = false)@ApiParam(value = "结束时间")String endTime){
        try{
            // HashMap accepts null values, so all five keys are always present; omitted request
            // parameters become null entries, and the service has to look at each value, not at
            // whether the key exists, to decide whether a filter applies. For example, a call with
            // only sendStatus=1 yields {sendType=null, sendStatus=1, messageName=null,
            // startTime=null, endTime=null}.
            Map<String,Object> conditions = new HashMap<>();
            conditions.put("sendType", sendType);
            conditions.put("sendStatus", sendStatus);
            conditions.put("messageName", messageName);
            // Both times are forwarded as unparsed strings; the controller checks no format, so a
            // malformed value can only fail inside the service.
            conditions.put("startTime", startTime);
            conditions.put("endTime", endTime);
            // With no page or size parameters the pageable is page 0 with 50 rows; page=2&size=20
            // instead asks for rows 40 to 59.
            Page<MarketingMessage> marketingMessages = marketingMessageService.findByConditions(pageable, conditions);
            return buildHttpResultW(marketingMessages);
        }catch(RuntimeException e){
            LOGGER.error(e.getMessage(),e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 根据营销短信编码执行短信发送任务
     * @param messageCode 短信编码
     * @return 短信发送结果
     */
    @PostMapping("sendMarketingMessage")
    @ApiOperation(value = "根据营销短信编码执行短信发送任务")
    public ResponseModel sendMarketingMessage(@RequestParam("messageCode")String messageCode){
        try{
            // The service's list of MtSmsRespMessage results for this code is returned unchanged,
            // so the client sees the send responses directly.
            List<MtSmsRespMessage> result = marketingMessageService.sendManually(messageCode);
            return buildHttpResultW(result);
        }catch(RuntimeException e){
            LOGGER.error(e.getMessage(),e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 查询72小时内未执行完成的短信任务，根据短信记录更新短信任务数据。
     */
    @PostMapping("timingUpdateSmsData")
    @ApiOperation(value = "查询72小时内未执行完成的短信任务 根据短信记录更新短信任务数据")
    public ResponseModel timingUpdateSmsData(){
        try{
            // Takes no input at all; which tasks count as unfinished, and the time window, are
            // decided entirely inside the service.
            marketingMessageService.timingUpdateSmsData();
            return buildHttpResult();
        }catch(RuntimeException e){
            LOGGER.error(e.getMessage(),e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 根据短信任务编码取消未执行的短信任务
     * @param messageCode 短信编码
     */
    @PostMapping("cancelSendSms")
    @ApiOperation(value = "根据短信任务编码取消未执行的短信任务")
    public ResponseModel cancelSendSms(
            @RequestParam("messageCode") String messageCode){
        try{
            // No cancellation result is returned; success is signalled only by the absence of an
            // exception.
            marketingMessageService.cancelSendSms(messageCode);
            return buildHttpResult();
        }catch(RuntimeException e){
            LOGGER.error(e.getMessage(),e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 营销短信导入客户信息。
     */
    @PostMapping("importCustomer")
    @ApiOperation(value = "营销短信导入客户信息")
    public ResponseModel importCustomer(
            @RequestParam MultipartFile excelFile) {
        try {
            // The uploaded file is handed over as-is, and reading the sheet into
            // SmsImportCustomerVo rows happens in the service; only failures thrown as
            // RuntimeException are turned into an error response here.
            List<SmsImportCustomerVo> list = marketingMessageService.importCustomer(excelFile);
            return buildHttpResult(list);
        }catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
