/*
 * Exposes create, update, lookup, delete and detail queries for inventory count line items over
 * HTTP under /v1/warehouseInventoryProduct, each handler handing its input straight to the
 * injected WarehouseInventoryProductService. Every handler follows the same shape: call one
 * service method, wrap what comes back with a BaseController result builder, or, if a
 * RuntimeException escapes, log it and convert it into an error ResponseModel. No state is kept
 * between calls beyond the shared service reference, so the endpoints can be called in any order.
 */
package com.torvevio.empower.business.warehouse.controller;

import com.torvevio.empower.business.warehouse.entity.WarehouseInventoryProduct;
import com.torvevio.empower.business.warehouse.service.WarehouseInventoryProductService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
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

@RestController
@RequestMapping("/v1/warehouseInventoryProduct")
public class WarehouseInventoryProductController extends BaseController {
    /**
     * Shared by every handler's catch block, which logs the exception message together with its
     * stack trace before building the error response.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(WarehouseInventoryProductController.class);
    /**
     * All persistence, key assignment and validation live behind this service; the controller only
     * maps HTTP requests onto its methods and shapes the replies.
     */
    @Autowired
    private WarehouseInventoryProductService warehouseInventoryProductService;
    
    /*相关的创建过程，http接口。请注意该创建过程除了可以创建warehouseInventoryProduct中的基本信息以外，
    还可以对warehouseInventoryProduct中属于OneToMany关联的明细信息一同进行创建
    注意：基于（WarehouseInventoryProduct）模型的创建操作传入的warehouseInventoryProductJSON对象，
    其主键信息不能有值，服务端将会自动为其赋予相关值。
    另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）*/
    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建warehouseInventoryProduct"
    		+ "中的基本信息以外，"
    		+ "还可以对warehouseInventoryProduct中属于OneToMany关联的明细信"
    		+ "息一同进行创建注意：基于（WarehouseInventoryProduct）模型的创建"
    		+ "操作传入的warehouseInventoryProductJSON对象，"
    		+ "其主键信息不能有值，服务端将会自动为其赋予相关值。"
    		+ "另外，创建操作成功后，系统将返回该对象的基本信息（不包括"
    		+ "任何关联信息）")
    @PostMapping("")
    public ResponseModel create(@RequestBody @ApiParam(name = "warehouseInventoryProduct", value = "相关的创建过程，"
    		+ "http接口。请注意该创建过程除了可以创建warehouseInventoryProduct"
    		+ "中的基本信息以外，还可以对warehouseInventoryProduct中属于OneToMany关联的明细信息"
    		+ "一同进行创建注意：基于（WarehouseInventoryProduct）模型的创建"
    		+ "操作传入的warehouseInventoryProductJSON对象，其主键信息不能有值，"
    		+ "服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该"
    		+ "对象的基本信息（不包括任何关联信息）")
    		WarehouseInventoryProduct warehouseInventoryProduct) {
        // The JSON body is bound to an entity by Spring; the reply is built from the object the
        // service returns, not from the request body, so server-assigned values show up in the
        // response.
        try {
            WarehouseInventoryProduct current = warehouseInventoryProductService.create(warehouseInventoryProduct);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /*相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，
    包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，
    虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（WarehouseInventoryProduct）
    的修改操作传入的warehouseInventoryProductJSON对象，其主键信息必须有值，
    服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）*/
    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在"
    		+ "模型层被标记为了updateable的属性，"
    		+ "包括一般属性、ManyToOne和OneToOne性质的关联属性，而"
    		+ "ManyToMany、OneToMany的关联属性，"
    		+ "虽然也会传入，但需要开发人员自行在Service层完善"
    		+ "其更新过程注意：基于模型（WarehouseInventoryProduct）"
    		+ "的修改操作传入的warehouseInventoryProductJSON"
    		+ "对象，其主键信息必须有值，"
    		+ "服务端将验证这个主键值是否已经存在。另外，"
    		+ "创建操作成功后，系统将返回该对象的基本信息"
    		+ "（不包括任何关联信息）")
    @PatchMapping("")
    public ResponseModel update(@RequestBody @ApiParam(name = "warehouseInventoryProduct", value = "相关的更新过程"
    		+ "，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的"
    		+ "属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而"
    		+ "ManyToMany、OneToMany的关联属性，"
    		+ "虽然也会传入，但需要开发人员自行在Service层完善其更"
    		+ "新过程注意：基于模型（WarehouseInventoryProduct）的"
    		+ "修改操作传入的warehouseInventoryProductJSON对象，"
    		+ "其主键信息必须有值，服务端将验证这个主键值是否"
    		+ "已经存在。另外，创建操作成功后，系统将返回该对象的"
    		+ "基本信息（不包括任何关联信息）")
    		WarehouseInventoryProduct warehouseInventoryProduct) {
        try {
            // The same body binding as create applies, but the service receives an entity that is
            // expected to carry an existing key, and the reply again comes from the service's
            // returned object.
            WarehouseInventoryProduct current = warehouseInventoryProductService.update(warehouseInventoryProduct);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /*相关的查询过程，http接口。通过主键进行数据的查询*/
    @ApiOperation(value = "相关的查询过程，http接口。通过主键"
    		+ "进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(@PathVariable("id")
    @ApiParam(name = "id", value = "主键") String id) {
        try {
            // The key comes from the last path segment, so GET /v1/warehouseInventoryProduct/abc
            // passes "abc" to the service.
            WarehouseInventoryProduct current = warehouseInventoryProductService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /*相关的删除过程，http接口。通过主键进行数据的删除*/
    @ApiOperation(value = "相关的查询过程，http接口。通过主键"
    		+ "进行数据的查询")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(@PathVariable("id")
    @ApiParam(name = "id", value = "主键") String id) {
        try {
        	// The delete call returns nothing, so success is reported with the no-argument result
        	// builder, which carries no payload.
        	warehouseInventoryProductService.deleteById(id);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /*按照WarehouseInventoryProduct实体中的（warehouseInventory）关联的 库存盘点单进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。*/
    @ApiOperation(value = "按照WarehouseInventoryProduct实"
    		+ "体中的（warehouseInventory）关联的 库存盘点单"
    		+ "进行查询明细查询，"
    		+ "查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsByWarehouseInventory", method = RequestMethod.GET)
    public ResponseModel findDetailsByWarehouseInventory(@RequestParam("warehouseInventory")
    @ApiParam(value = "关联的 库存盘点单") String warehouseInventory) {
        try {
            // The parent count sheet key comes from the query string, e.g. ?warehouseInventory=X,
            // and the service returns a Set, so the response imposes no ordering on the items.
            Set<WarehouseInventoryProduct> result = warehouseInventoryProductService.findDetailsByWarehouseInventory(warehouseInventory);
            return buildHttpResultW(result,"warehouseInventory");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /*按照WarehouseInventoryProduct实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。*/
    @ApiOperation(value = "按照WarehouseInventoryProduct实"
    		+ "体中的（id）主键进行查询明细查询，"
    		+ "查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id")
    @ApiParam(value = "主键") String id) {
        try {
            // Unlike findById, this reads the key from a query parameter and calls the service's
            // detail lookup; it passes the same "warehouseInventory" name to the builder as the
            // list endpoint does, so both detail endpoints build their replies the same way.
            WarehouseInventoryProduct result = warehouseInventoryProductService.findDetailsById(id);
            return buildHttpResultW(result,"warehouseInventory");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
