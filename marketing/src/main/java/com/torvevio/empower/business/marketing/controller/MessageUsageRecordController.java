/*
 * Exposes message usage records over HTTP under /v1/messageUsageRecord and hands each request
 * straight to MessageUsageRecordService. Each handler wraps the returned record, page or empty
 * result in a ResponseModel through helpers inherited from BaseController. Every endpoint follows
 * one shape: it calls the service inside a try block, and on a RuntimeException it logs the
 * exception with its stack trace and returns the exception-based response instead of letting it
 * propagate. Apart from the injected service and the logger, the controller keeps no state, so the
 * endpoints can be called in any order.
 */
package com.torvevio.empower.business.marketing.controller;

import com.torvevio.empower.business.marketing.entity.MessageUsageRecord;
import com.torvevio.empower.business.marketing.service.MessageUsageRecordService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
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

/**
 * 短信使用记录控制器的封装
 *
 */
@RestController
@Api(tags = {"短信使用记录控制器"})
@RequestMapping(value = "/v1/messageUsageRecord")
public class MessageUsageRecordController extends BaseController{

        // One logger is shared by all handlers and records the message and stack trace of each
        // caught runtime exception before that exception is turned into a response.
        private static final Logger LOGGER = LoggerFactory.getLogger(MessageUsageRecordController.class);

        // The field is injected by Spring, and the service does the actual work for every
        // endpoint.
        @Autowired
        private MessageUsageRecordService messageUsageRecordService;


        // Spring binds the JSON body to a MessageUsageRecord, and the object that goes back to the
        // caller is the one the service returns, not the request body.
        @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建messageUsageRecord中的基本信息以外，还可以对messageUsageRecord中属于OneToMany关联的明细信息一同进行创建注意：基于（MessageUsageRecord）模型的创建操作传入的messageUsageRecordJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
        @PostMapping(value = "")
        public ResponseModel create( @RequestBody @ApiParam(name = "messageUsageRecord", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建messageUsageRecord中的基本信息以外，还可以对messageUsageRecord中属于OneToMany关联的明细信息一同进行创建注意：基于（MessageUsageRecord）模型的创建操作传入的messageUsageRecordJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")MessageUsageRecord messageUsageRecord){
            try {
                MessageUsageRecord current =  this.messageUsageRecordService.create(messageUsageRecord);
                return this.buildHttpResultW(current);
            } catch (RuntimeException e) {
                LOGGER.error(e.getMessage(), e);
                return this.buildHttpResultForException(e);
            }
        }

        // This is a PATCH on the collection path with no id in the URL, so the record's key must
        // travel inside the JSON body.
        @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（MessageUsageRecord）的修改操作传入的messageUsageRecordJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
        @PatchMapping(value = "")
        public ResponseModel update(@RequestBody @ApiParam(name = "messageUsageRecord", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（MessageUsageRecord）的修改操作传入的messageUsageRecordJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") MessageUsageRecord messageUsageRecord) {
            try {
                MessageUsageRecord current =  this.messageUsageRecordService.update(messageUsageRecord);
                return this.buildHttpResultW(current);
            } catch (RuntimeException e) {
                LOGGER.error(e.getMessage(), e);
                return this.buildHttpResultForException(e);
            }
        }

        @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
        @GetMapping(value = "/{id}")
        public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
            try {
                MessageUsageRecord current =  this.messageUsageRecordService.findById(id);
                return this.buildHttpResultW(current);
            } catch (RuntimeException e) {
                LOGGER.error(e.getMessage(), e);
                return this.buildHttpResultForException(e);
            }
        }

        // This handler shares the /{id} path with findById, and the two are told apart only by the
        // HTTP method, DELETE here. On success it answers through buildHttpResult() with no
        // payload.
        @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
        @DeleteMapping(value = "/{id}")
        public ResponseModel deleteById(
                @PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
            try {
                this.messageUsageRecordService.deleteById(id);
                return this.buildHttpResult();
            } catch (RuntimeException e) {
                LOGGER.error(e.getMessage(), e);
                return this.buildHttpResultForException(e);
            }
        }

        // Unlike findById, the id arrives as a query parameter (for example
        // /findDetailsById?id=abc), and the service call is a different one that loads the
        // record's associated data.
        @ApiOperation(value = "按照MessageUsageRecord实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
        @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
        public ResponseModel findDetailsById(@RequestParam("id") @ApiParam(value = "主键") String id) {
            try {
                MessageUsageRecord result = this.messageUsageRecordService.findDetailsById(id);
                return this.buildHttpResultW(result);
            } catch (RuntimeException e) {
                LOGGER.error(e.getMessage(), e);
                return this.buildHttpResultForException(e);
            }
        }

        // The mapping has no leading slash, but it still resolves under the class prefix as
        // /v1/messageUsageRecord/findByConditions. The page size defaults to 50 when the request
        // gives none, and every filter is optional.
        @GetMapping("findByConditions")
        @ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
        public ResponseModel findByConditions(
                @PageableDefault(50) Pageable pageable,
                @RequestParam(required = false) @ApiParam("类型") Integer recordType,
                @RequestParam(required = false) @ApiParam("来源名称") String messageName,
                @RequestParam(required = false) @ApiParam("开始时间") String startTime,
                @RequestParam(required = false) @ApiParam("结束时间") String endTime) {
            try {
                // All four keys are always put, even when null, so an omitted filter reaches the
                // service as a null value rather than a missing key. For example, ?recordType=1
                // yields {recordType=1, messageName=null, startTime=null, endTime=null}.
                Map<String, Object> conditions = new HashMap<>();
                conditions.put("recordType", recordType);
                conditions.put("messageName", messageName);
                // The start and end times are passed on as the raw request strings; any parsing or
                // range check is left to the service.
                conditions.put("startTime", startTime);
                conditions.put("endTime", endTime);
                Page<MessageUsageRecord> messageUsageRecords = messageUsageRecordService.findByConditions(pageable, conditions);
                return this.buildHttpResultW(messageUsageRecords);
            } catch (RuntimeException e) {
                LOGGER.error(e.getMessage(), e);
                return this.buildHttpResultForException(e);
            }
        }
}
