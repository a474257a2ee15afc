/*
 * Stores product image records for the current tenant and keeps each record's useImage flag in
 * step with how many product files and specifications point at it. Create paths stamp audit fields
 * and the tenant code and validate before saving. Updates copy only the editable fields onto the
 * stored row of the same tenant. Reads either return repository results or, in
 * findByProductIdAndUseImage, add the original file name and size from the file service. The
 * updateUseImage overloads recompute the flag from reference counts after links change.
 */
package com.torvevio.empower.business.product.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.product.entity.ProductImageResource;
import com.torvevio.empower.business.product.repository.ProductFileRepository;
import com.torvevio.empower.business.product.repository.ProductImageResourceRepository;
import com.torvevio.empower.business.product.repository.ProductSpecificationRepository;
import com.torvevio.empower.business.product.service.ProductImageResourceService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.venus.sdk.service.file.FileHandleService;
import com.torvevio.platform.venus.sdk.vo.OrdinaryFileVo;
import com.google.common.collect.Sets;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * @description 商品与图片关联详情Service实现
 */
@Service("ProductImageResourceServiceImpl")
public class ProductImageResourceServiceImpl implements ProductImageResourceService {

	/**
	 * Used only to look up file metadata when listing a product's images.
	 */
	@Autowired
	private FileHandleService fileHandleService;
	@Autowired
	private ProductImageResourceRepository productImageResourceRepository;
	/**
	 * This and the next repository only supply reference counts that decide whether an image
	 * counts as in use.
	 */
	@Autowired
	private ProductSpecificationRepository productSpecificationRepository;
	@Autowired
	private ProductFileRepository productFileRepository;

	@Override
	@Transactional
	public ProductImageResource create(ProductImageResource productImageResource) {
		return this.createForm(productImageResource);
	}

	@Override
	@Transactional
	public ProductImageResource createForm(ProductImageResource productImageResource) {
		// One timestamp serves both create and modify time, so a new record starts with them
		// equal.
		Date now = new Date();
		productImageResource.setCreateAccount(SecurityUtils.getUserAccount());
		productImageResource.setCreateTime(now);
		productImageResource.setModifyAccount(SecurityUtils.getUserAccount());
		productImageResource.setModifyTime(now);
		// The tenant comes from the request context, not the caller, so the tenant check in
		// createValidation tests this value.
		productImageResource.setTenantCode(TenantUtils.getTenantCode());

		this.createValidation(productImageResource);

		productImageResourceRepository.save(productImageResource);

		return productImageResource;
	}

	private void createValidation(ProductImageResource productImageResource) {
		Validate.notNull(productImageResource, "进行当前操作时，信息对象必须传入!!");

		// A caller-supplied key is rejected, and an empty or whitespace key is cleared to null so
		// it is not saved as the id.
		Validate.isTrue(StringUtils.isBlank(productImageResource.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		productImageResource.setId(null);

		Validate.notBlank(productImageResource.getTenantCode(), "添加信息时，租户编号不能为空！");
		Validate.notBlank(productImageResource.getRelativePath(), "添加信息时，相对路径不能为空！");
		Validate.notBlank(productImageResource.getFileName(), "添加信息时，文件名不能为空！");
		Validate.notNull(productImageResource.getUseImage(), "添加信息时，是否使用图片不能为空！");

		// The limit is strict, so 254 characters pass and 255 fail; type is the only field here
		// that may be null.
		Validate.isTrue(productImageResource.getTenantCode() == null || productImageResource.getTenantCode().length() < 255,
				"租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(productImageResource.getRelativePath() == null || productImageResource.getRelativePath().length() < 255,
				"相对路径,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(productImageResource.getFileName() == null || productImageResource.getFileName().length() < 255,
				"文件名,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(productImageResource.getType() == null || productImageResource.getType().length() < 255,
				"图片类型,在进行添加时填入值超过了限定长度(255)，请检查!");
	}

	@Override
	@Transactional
	public ProductImageResource update(ProductImageResource productImageResource) {
		return this.updateForm(productImageResource);
	}

	@Override
	@Transactional
	public ProductImageResource updateForm(ProductImageResource productImageResource) {
		// Validation runs on the incoming object, so its tenant code must be non-blank even though
		// the stored tenant comes from the context.
		this.updateValidation(productImageResource);

		String currentId = productImageResource.getId();
		Optional<ProductImageResource> op_currentProductImageResource = productImageResourceRepository.findById(currentId);
		ProductImageResource currentProductImageResource = op_currentProductImageResource.orElse(null);

		currentProductImageResource = Validate.notNull(currentProductImageResource, "未发现指定的原始模型对象信");
		String tenantCode = TenantUtils.getTenantCode();
		// A row of another tenant fails with the same message as a missing row, so it looks
		// absent.
		Validate.isTrue(StringUtils.equals(tenantCode, currentProductImageResource.getTenantCode()), "未发现指定的原始模型对象信");

		Date now = new Date();
		currentProductImageResource.setModifyAccount(SecurityUtils.getUserAccount());
		currentProductImageResource.setModifyTime(now);
		currentProductImageResource.setTenantCode(tenantCode);
		// Only these fields are copied; create account and time keep their stored values, and a
		// null product on the input clears the link.
		currentProductImageResource.setRelativePath(productImageResource.getRelativePath());
		currentProductImageResource.setFileName(productImageResource.getFileName());
		currentProductImageResource.setType(productImageResource.getType());
		currentProductImageResource.setUseImage(productImageResource.getUseImage());
		currentProductImageResource.setProduct(productImageResource.getProduct());

		// Flushing sends the update to the database now instead of at commit.
		productImageResourceRepository.saveAndFlush(currentProductImageResource);
		return currentProductImageResource;
	}

	private void updateValidation(ProductImageResource productImageResource) {

		Validate.isTrue(!StringUtils.isBlank(productImageResource.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");

		Validate.notBlank(productImageResource.getTenantCode(), "修改信息时，租户编号不能为空！");
		Validate.notBlank(productImageResource.getRelativePath(), "修改信息时，相对路径不能为空！");
		Validate.notBlank(productImageResource.getFileName(), "修改信息时，文件名不能为空！");
		Validate.notNull(productImageResource.getUseImage(), "修改信息时，是否使用图片不能为空！");

		Validate.isTrue(productImageResource.getTenantCode() == null || productImageResource.getTenantCode().length() < 255,
				"租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(productImageResource.getRelativePath() == null || productImageResource.getRelativePath().length() < 255,
				"相对路径,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(productImageResource.getFileName() == null || productImageResource.getFileName().length() < 255,
				"文件名,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(productImageResource.getType() == null || productImageResource.getType().length() < 255,
				"图片类型,在进行修改时填入值超过了限定长度(255)，请检查!");
	}

	@Override
	public Set<ProductImageResource> findDetailsByProduct(String product) {
		// A blank product id skips the query and yields an empty set.
		if (StringUtils.isBlank(product)) {
			return Sets.newHashSet();
		}
		return productImageResourceRepository.findDetailsByProduct(product);
	}

	@Override
	public ProductImageResource findDetailsById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return productImageResourceRepository.findDetailsById(id);
	}

	@Override
	public List<ProductImageResource> findByProductIdAndUseImage(String productId, Boolean useImage) {
		if (StringUtils.isBlank(productId)) {
			return Lists.newArrayList();
		}
		List<ProductImageResource> productImageResources = Lists.newArrayList();
		// A null flag means no filter, so both used and unused images are returned.
		if (useImage == null) {
			productImageResources = productImageResourceRepository.findByProductId(productId);
		} else {
			productImageResources = productImageResourceRepository.findByProductIdAndUseImage(productId, useImage);
		}
		for (ProductImageResource productImageResource : productImageResources) {
			// One file-service lookup runs per image, matched by file name and relative path, so a
			// list of n images makes n calls.
			OrdinaryFileVo fileVo = fileHandleService.findByFileNameAndRelativeLocal(productImageResource.getFileName(),
					productImageResource.getRelativePath());
			// Without a match, originalFileName and fileSize stay unset and the image is still
			// returned.
			if(fileVo == null) {
				continue;
			}
			productImageResource.setOriginalFileName(fileVo.getOriginalFileName());
			productImageResource.setFileSize(fileVo.getFileSize());
		}
		return productImageResources;
	}

	@Override
	public ProductImageResource findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return productImageResourceRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		// A blank id throws, while an id with no row is silently ignored.
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		ProductImageResource current = this.findById(id);
		if (current != null) {
			// Images flagged as in use cannot be deleted; the flag must first be cleared through
			// an updateUseImage call.
			Validate.isTrue(!current.getUseImage(), "该商品图片正在使用，不能删除");
			productImageResourceRepository.delete(current);
		}
	}

	@Transactional
	@Override
	public List<ProductImageResource> saveBatch(List<ProductImageResource> productImageResources) {
		// A null or empty list throws; otherwise every item goes through createForm, and a failure
		// on any item throws a runtime exception that rolls back the items saved before it in this
		// transaction.
		Validate.notEmpty(productImageResources, "图片资源信息不能为空");
		for(ProductImageResource productImageResource : productImageResources) {
			this.createForm(productImageResource);
		}
		return productImageResources;
	}

	@Transactional
	@Override
	public void updateUseImage(ProductImageResource oldImageResource,ProductImageResource newImageResource) {
		Validate.notNull(newImageResource, "新图片资源信息不能为空");
		// The new image is marked used without counting references, then the old one, if given, is
		// re-evaluated rather than simply cleared.
		newImageResource.setUseImage(true);
		productImageResourceRepository.saveAndFlush(newImageResource);
		if(oldImageResource != null) {
			// The old image stays marked used if any product file or specification still points at
			// it.
			this.updateUseImage(oldImageResource);
		}
		
		
	}

	@Override
	@Transactional
	public void updateUseImage(ProductImageResource productImageResource) {
		Validate.notNull(productImageResource, "商品图片不能为空");
		int fileCount = productFileRepository.countByProductImageResourceId(productImageResource.getId());
		int specificationCount = productSpecificationRepository.countByProductImageResourceId(productImageResource.getId());
		// For example, 0 files and 2 specifications give true; only 0 and 0 give false.
		if(fileCount <= 0 && specificationCount <= 0) {
			productImageResource.setUseImage(false);
		} else {
			productImageResource.setUseImage(true);
		}
		productImageResourceRepository.saveAndFlush(productImageResource);
	}

	@Override
	@Transactional
	public void updateUseImage(ProductImageResource productImageResource, String fileId, String specificationId) {
		Validate.notNull(productImageResource, "商品图片不能为空");
		int fileCount;
		// A given fileId is left out of the count, so a link that is being removed or moved does
		// not keep the image in use.
		if(StringUtils.isBlank(fileId)) {
			fileCount = productFileRepository.countByProductImageResourceId(productImageResource.getId());
		} else {
			fileCount = productFileRepository.countByProductImageResourceIdAndIdNot(productImageResource.getId(),fileId);
		}
		//查询是否其它地方使用商品图片
		int specificationCount;
		if(StringUtils.isBlank(specificationId)) {
			specificationCount = productSpecificationRepository.countByProductImageResourceId(productImageResource.getId());
		} else {
			// For example, an image linked only by specification S1, called with specificationId
			// S1 and no other file links, counts 0 and 0 and is marked unused.
			specificationCount = productSpecificationRepository.countByProductImageResourceIdAndIdNot(productImageResource.getId(),specificationId);
		}
		//如果其它地方未使用，则设置为不使用图片
		productImageResource.setUseImage(fileCount > 0 || specificationCount > 0);
		// Save is flushed immediately, like the other flag updates.
		productImageResourceRepository.saveAndFlush(productImageResource);
	}

}
