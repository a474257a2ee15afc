/*
 * Provides REST create, update, read and delete for ProductBarCodeInfo records under
 * /v1/productBarCodeInfo. Each method delegates to ProductBarCodeInfoService and wraps the outcome
 * with BaseController's response builders. Create uses POST and update uses PATCH on the base
 * path, and both take the entity as a JSON body. Lookup and delete take the id from the path,
 * while the detail lookup takes it as a query parameter. Each method catches RuntimeException,
 * logs it with its stack trace and returns an error response built from it.
 */
package com.torvevio.empower.business.product.controller;

import com.torvevio.empower.business.product.entity.ProductBarCodeInfo;
import com.torvevio.empower.business.product.service.ProductBarCodeInfoService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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
@RequestMapping(value = "/v1/productBarCodeInfo")
public class ProductBarCodeInfoController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProductBarCodeInfoController.class);

    /**
     * Spring injects this private field, and every endpoint delegates through this one service
     * instance.
     */
    @Autowired
    private ProductBarCodeInfoService productBarCodeInfoService;

    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建productBarCodeInfo中的基本信息以外，还可以对productBarCodeInfo中属于OneToMany关联的明细信息一同进行创建"
    + "注意：基于（ProductBarCodeInfo）模型的创建操作传入的productBarCodeInfoJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping(value = "")
    public ResponseModel create(@RequestBody @ApiParam(name = "productBarCodeInfo",value = "相关的创建过程，http接口。请注意该创建过程除了可以创建productBarCodeInfo中的基本信息以外，还可以对productBarCodeInfo中属于OneToMany关联的明细信息一同进行创建"
    + "注意：基于（ProductBarCodeInfo）模型的创建操作传入的productBarCodeInfoJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductBarCodeInfo productBarCodeInfo){
        try{
            // The client receives the entity the service returns, not the request object, so any
            // values set during creation show up in the response.
            ProductBarCodeInfo current = productBarCodeInfoService.create(productBarCodeInfo);
            return this.buildHttpResultW(current);
        }catch(RuntimeException ex){
            LOGGER.error(ex.getMessage(), ex);
            return this.buildHttpResultForException(ex);
        }
    }
    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
    + "注意：基于模型（ProductBarCodeInfo）的修改操作传入的productBarCodeInfoJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping(value = "")
    public ResponseModel update(@RequestBody @ApiParam(name = "productBarCodeInfo",value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
    + "注意：基于模型（ProductBarCodeInfo）的修改操作传入的productBarCodeInfoJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductBarCodeInfo productBarCodeInfo){
        try{
            // Update uses the same body type as create. Any check that the record exists happens
            // inside the service, not in this controller.
            ProductBarCodeInfo current = productBarCodeInfoService.update(productBarCodeInfo);
            return this.buildHttpResultW(current);
        }catch(RuntimeException ex){
            LOGGER.error(ex.getMessage(), ex);
            return this.buildHttpResultForException(ex);
        }
    }
    /**
     * A missing record is handled by the service, and whatever it returns or throws passes through
     * unchanged apart from the RuntimeException wrapping.
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键")String id){
        try{
            ProductBarCodeInfo current = productBarCodeInfoService.findById(id);
            return this.buildHttpResultW(current);
        }catch(RuntimeException ex){
            LOGGER.error(ex.getMessage(), ex);
            return this.buildHttpResultForException(ex);
        }
    }
    /**
     * This shares the /{id} path with findById, and only the DELETE method routes requests here.
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键")String id){
        try{
            productBarCodeInfoService.deleteById(id);
            // deleteById returns nothing, so the success response is built without a payload.
            return this.buildHttpResult();
        }catch(RuntimeException ex){
            LOGGER.error(ex.getMessage(), ex);
            return this.buildHttpResultForException(ex);
        }
    }

    /**
     * This mapping accepts only GET and reads the id from the query string, unlike findById.
     * Spring prefers the literal /findDetailsById path over the /{id} pattern, so the two GET
     * mappings do not collide.
     */
    @ApiOperation(value = "按照ProductBarCodeInfo实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = {RequestMethod.GET})
    public ResponseModel findDetailsById(@RequestParam(value = "id") @ApiParam("主键") String id) {
        try {
            // This is a separate service call from findById, and the service decides which related
            // records are loaded with the entity.
            ProductBarCodeInfo result = productBarCodeInfoService.findDetailsById(id);
            return this.buildHttpResultW(result);
        } catch (RuntimeException ex) {
            LOGGER.error(ex.getMessage(), ex);
            return this.buildHttpResultForException(ex);
        }
    }

}
