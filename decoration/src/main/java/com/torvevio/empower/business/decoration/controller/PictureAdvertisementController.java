/*
 * Exposes create, update, paged query, delete, lookup, shelf-status and hit-count endpoints for
 * picture advertisements under /v1/pictureAdvertisement. Each handler makes exactly one
 * PictureAdvertisementService call and follows the same shape. It makes the call and wraps the
 * result with buildHttpResultW, or uses buildHttpResult when there is nothing to return. On a
 * RuntimeException it logs the error with its stack trace and returns buildHttpResultForException.
 * Records are addressed by id for deletion and by code for lookup, status changes and hit
 * counting, while create and update take a whole PictureAdvertisement entity in the request body.
 */
package com.torvevio.empower.business.decoration.controller;

import com.torvevio.empower.business.decoration.dto.PictureAdvertisementDto;
import com.torvevio.empower.business.decoration.entity.PictureAdvertisement;
import com.torvevio.empower.business.decoration.service.PictureAdvertisementService;
import com.torvevio.empower.business.decoration.vo.PictureAdvertisementVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The class-level mapping is the prefix for every path below; handlers mapped to "" answer at the
 * prefix itself.
 */
@RestController
/* 设置了基于模型的RequestMethod请求地址 */
@RequestMapping("/v1/pictureAdvertisement")
public class PictureAdvertisementController extends BaseController {
	/**
	 * Shared by every handler's error path.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(PictureAdvertisementController.class);

	@Autowired
	private PictureAdvertisementService pictureAdvertisementService;

	/**
	 * 相关的创建过程，http接口。请注意该创建过程除了可以创建decorationPictureAdvertisement中的基本信息以外，
	 * 还可以对decorationPictureAdvertisement中属于OneToMany关联的明细信息一同进行创建
	 * 
	 * 注意：基于（DecorationPictureAdvertisement）模型的创建操作 传入的decorationPictureAdvertisementJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
	 * 
	 * @param pictureAdvertisement 相关的创建过程，http接口。请注意该创建过程除了可以创建decorationPictureAdvertisement中的基本信息以外，还可以对decorationPictureAdvertisement中属于OneToMany关联的明细信息一同进行创建。注意：基于（DecorationPictureAdvertisement）模型的创建操作
	 *                             传入的decorationPictureAdvertisementJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
	 * @return
	 */
	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建decorationPictureAdvertisement中的基本信息以外，还可以对decorationPictureAdvertisement中属于OneToMany关联的明细信息一同进行创建注意：基于（DecorationPictureAdvertisement）模型的创建操作传入的decorationPictureAdvertisementJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(
			@RequestBody @ApiParam(name = "decorationPictureAdvertisement", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建decorationPictureAdvertisement中的基本信息以外，还可以对decorationPictureAdvertisement中属于OneToMany关联的明细信息一同进行创建注意：基于（DecorationPictureAdvertisement）模型的创建操作传入的decorationPictureAdvertisementJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") PictureAdvertisement pictureAdvertisement) {
		try {
			// Create is POST on the bare prefix. The body is bound straight to the
			// PictureAdvertisement entity, and the object the service returns, not the one
			// received, is sent back to the client.
			PictureAdvertisement current = pictureAdvertisementService.create(pictureAdvertisement);

			return super.buildHttpResultW(current, new String[] {""});
		} catch (RuntimeException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return super.buildHttpResultForException(ex);
		}
	}

	/**
	 * 相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程
	 * 
	 * 注意：基于模型（DecorationPictureAdvertisement）的修改操作 传入的decorationPictureAdvertisementJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
	 * 
	 * @param pictureAdvertisement 相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程。注意：基于模型（DecorationPictureAdvertisement）的修改操作
	 *                             传入的decorationPictureAdvertisementJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（DecorationPictureAdvertisement）的修改操作传入的decorationPictureAdvertisementJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(
			@RequestBody @ApiParam(name = "decorationPictureAdvertisement", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（DecorationPictureAdvertisement）的修改操作传入的decorationPictureAdvertisementJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") PictureAdvertisement pictureAdvertisement) {
		try {
			// Update shares the bare prefix with create and is told apart only by the PATCH
			// method. No id or field check happens in this method; any validation of the body is
			// left to the service.
			PictureAdvertisement current = this.pictureAdvertisementService.update(pictureAdvertisement);
			return super.buildHttpResultW(current, new String[] {""});
		} catch (RuntimeException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return super.buildHttpResultForException(ex);
		}
	}

	/**
	 * 分页条件查询
	 * 
	 * @param dto 请求参数
	 * @param pageable 分页参数
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@ApiOperation(value = "分页条件查询")
	@RequestMapping(value = "/queryPage", method = RequestMethod.GET)
	public ResponseModel queryPage(@ApiParam(name = "dto", value = "图片广告dto结构体") PictureAdvertisementDto dto, @PageableDefault(value = 50) Pageable pageable) {
		try {
			// dto has no binding annotation, so Spring fills it from query parameters. pageable
			// takes page, size and sort from the query, with size falling back to 50 when the
			// client gives none. The page holds PictureAdvertisementVo objects, not entities.
			Page<PictureAdvertisementVo> results = this.pictureAdvertisementService.queryPage(dto, pageable);
			return super.buildHttpResultW(results, new String[] {""});
		} catch (RuntimeException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return super.buildHttpResultForException(ex);
		}
	}

	/**
	 * 根据主键删除数据
	 * 
	 * @param id
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// Deletion is keyed by the {id} path segment. A success carries no data, so the client
			// only learns whether the call threw.
			this.pictureAdvertisementService.deleteById(id);
			return super.buildHttpResult();
		} catch (RuntimeException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return super.buildHttpResultForException(ex);
		}
	}

	/**
	 * 按照DecorationPictureAdvertisement实体中的（code）广告编号进行查询
	 * 
	 * @param code 广告编号
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@ApiOperation(value = "按照DecorationPictureAdvertisement实体中的（code）广告编号进行查询")
	@RequestMapping(value = "/findByCode", method = RequestMethod.GET)
	public ResponseModel findByCode(@RequestParam("code") @ApiParam(value = "广告编号") String code) {
		try {
			// code is a required query parameter. Whatever the service returns for it, including a
			// result for a code that matches nothing, goes through buildHttpResultW unchanged.
			PictureAdvertisement result = this.pictureAdvertisementService.findByCode(code);
			return super.buildHttpResultW(result, new String[] {""});
		} catch (RuntimeException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return super.buildHttpResultForException(ex);
		}
	}

	/**
	 * 根据指定编码，上下架广告
	 * 
	 * @param code       广告编号
	 * @param selfStatus 上下架状态
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@ApiOperation(value = "根据指定编码，上下架广告")
	@RequestMapping(value = "/updateByCodeAndSelfStatus", method = RequestMethod.PATCH)
	public ResponseModel updateByCodeAndSelfStatus(@ApiParam(value = "广告编号") @RequestParam("code") String code, @ApiParam(value = "上下架状态") @RequestParam("selfStatus") Integer selfStatus) {
		try {
			// PATCH with both values as required query parameters rather than a body. selfStatus
			// is an Integer passed through unchanged, so which values are accepted is up to the
			// service.
			this.pictureAdvertisementService.updateByCodeAndSelfStatus(code, selfStatus);
			return super.buildHttpResult();
		} catch (RuntimeException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return super.buildHttpResultForException(ex);
		}
	}
	
	/**
	 * 根据指定编码，增加点击量
	 * 
	 * @param code      广告编号
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@ApiOperation(value = "更新点击量")
	@RequestMapping(value = "/updateHitNumByCode", method = RequestMethod.POST)
	public ResponseModel updateHitNumByCode(@ApiParam(value = "广告编号") @RequestParam("code") String code) {
		try {
			// Takes only the code, with no count and no body. The response carries no data, so the
			// caller does not get the updated hit number back.
			this.pictureAdvertisementService.updateHitNumByCode(code);
			return super.buildHttpResult();
		} catch (RuntimeException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return super.buildHttpResultForException(ex);
		}
	}
	
}
