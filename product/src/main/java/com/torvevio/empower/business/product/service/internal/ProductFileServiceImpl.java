/*
 * Keeps the image file records of a product, each tied to a ProductImageResource, within the
 * tenant returned by TenantUtils. Batch creation builds a fresh image resource for every file and
 * requires exactly one main image. Batch update compares the submitted set with the stored rows of
 * the product: it deletes stored rows that were not submitted, creates the rows that have no id
 * and reattaches each row that has an id to either its stored resource or a newly built one. The
 * single-record create and update paths validate fields, check the five-image limit and check that
 * the resource exists.
 */
package com.torvevio.empower.business.product.service.internal;

import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductFile;
import com.torvevio.empower.business.product.entity.ProductImageResource;
import com.torvevio.empower.business.product.repository.ProductFileRepository;
import com.torvevio.empower.business.product.service.ProductFileService;
import com.torvevio.empower.business.product.service.ProductImageResourceService;
import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("ProductFileServiceImpl")
public class ProductFileServiceImpl implements ProductFileService {
	@Autowired
	private ProductFileRepository productFileRepository;
	@Autowired
	private ProductImageResourceService productImageResourceService;

	/**
	 * Only createForm checks this limit; a stored count of 4 passes and gives the fifth image,
	 * while a count of 5 is rejected. The batch paths do not count.
	 */
	private static final Integer MAX_COUNT = 5;

	@Transactional
	@Override
	public void createInsertAbleEntitySet(Set<ProductFile> files, Product product) {
		// A null or empty set saves nothing and skips the main-image check, but a null product is
		// always rejected.
		Validate.notNull(product, "未传入商品信息！");
		if(CollectionUtils.isNotEmpty(files)) {
			// 校验主图是否只有一张
			int basic = 0;
			for(ProductFile file : files) {
				// The product must be set first, because createInsertAbleEntity copies
				// file.getProduct() into the new image resource.
				file.setProduct(product);
				this.createInsertAbleEntity(file);
				//是否类型是主图
				Boolean isMainImage = file.getMainImage();
				if(isMainImage) {
					basic++;
				}
			}
			// Exactly one flag must be true: flags true, false, false pass, while true, true or
			// all false throw.
			Validate.isTrue(basic == 1, "主图必须设定");
			productFileRepository.saveAll(files);
		}
	}

	@Override
    public void deleteByBatch(Set<ProductFile> productFiles) {
	    // Only the file rows are removed here; unlike deleteById and updateFormBatch, their image
	    // resources are not passed to updateUseImage.
	    if(CollectionUtils.isNotEmpty(productFiles)) {
	        productFileRepository.deleteAll(productFiles);
        }
    }

	@Override
	public void updateFormBatch(Set<ProductFile> files, Product product) {
	    // preCheck requires a product and, for a non-empty set, a non-null main flag on every file
	    // with exactly one of them true.
	    this.preCheck(files, product);
	    // 有主键的记录进行更新，没有主键的记录进行创建；
        // 数据库中属于该商品、但不在本次提交主键中的记录进行删除
        Map<Boolean, List<ProductFile>> idBooleanMap = files.stream().collect(Collectors.partitioningBy(productFile -> StringUtils.isNotBlank(productFile.getId())));
        // partitioningBy always creates both the true and the false keys, so neither list is null.
        List<ProductFile> idTrueList = idBooleanMap.get(true);
        List<ProductFile> idFalseList = idBooleanMap.get(false);
        List<String> ids = idTrueList.stream().map(UuidEntity::getId)
                .filter(StringUtils::isNotEmpty).collect(Collectors.toList());

        Set<ProductFile> needDelete;
        // With no submitted ids, every stored row of the product is deleted. Otherwise only rows
        // outside the id list are deleted: stored a, b, c with submitted a plus one new file
        // deletes b and c.
        if(CollectionUtils.isEmpty(ids)) {
            needDelete = productFileRepository.findByProduct(TenantUtils.getTenantCode(), product.getProductCode());
        }else{
            needDelete = productFileRepository.findByProductAndIdNotIn(TenantUtils.getTenantCode(), product.getProductCode(), ids);
        }
        // 需要进行删除所有的需要进行删除的对象
        if(CollectionUtils.isNotEmpty(needDelete)) {
            productFileRepository.deleteAll(needDelete);

            for(ProductFile productFile : needDelete) {
                if (productFile.getProductImageResource() != null){
                    // The resource of each removed file goes through updateUseImage
                    // after the rows are deleted.
                    productImageResourceService.updateUseImage(productFile.getProductImageResource());
                }
            }
        }

        // Holds both the new entries and the updated entries, so a single saveAll call writes them
        // all.
        Set<ProductFile> saveAll = new HashSet<>(files.size());
        // Entries without an id go through the same path as batch creation: product, tenant, a new
        // resource and createValidation.
        for (ProductFile productFile : idFalseList) {
            productFile.setProduct(product);
            this.createInsertAbleEntity(productFile);
            saveAll.add(productFile);
        }
        for (ProductFile productFile : idTrueList) {
            // Every submitted id must already exist, or the whole call fails.
            ProductFile oldFile = this.findById(productFile.getId());
            Validate.isTrue(oldFile != null, "未发现指定的原始模型对象信");

            productFile.setProduct(product);
            productFile.setTenantCode(TenantUtils.getTenantCode());

            // The stored resource object is reused only when both sides have a resource with the
            // same id. Any other case, such as a missing or blank submitted resource id or a
            // differing id, builds a new resource from the file fields, and the resource
            // previously linked to the stored row is passed to updateUseImage together with this
            // file's id.
            if (productFile.getProductImageResource() != null &&
                    StringUtils.isNotBlank(productFile.getProductImageResource().getId()) &&
                    oldFile.getProductImageResource() != null &&
                    oldFile.getProductImageResource().getId().equals(productFile.getProductImageResource().getId())){
                productFile.setProductImageResource(oldFile.getProductImageResource());
            }else{
                ProductImageResource productImageResource = new ProductImageResource();
                productImageResource.setUseImage(true);
                productImageResource.setProduct(product);
                productImageResource.setFileName(productFile.getFileName());
                productImageResource.setRelativePath(productFile.getRelativePath());
                productImageResource.setType(productFile.getType());
                productImageResourceService.create(productImageResource);
                productFile.setProductImageResource(productImageResource);

                if (oldFile.getProductImageResource() != null){
                    productImageResourceService.updateUseImage(oldFile.getProductImageResource(), productFile.getId(), null);
                }
            }

            // Runs after the product, tenant and resource are set, so only the submitted field
            // values can fail it.
            this.updateValidation(productFile);
            saveAll.add(productFile);
        }

        if(CollectionUtils.isNotEmpty(saveAll)) {
            productFileRepository.saveAll(saveAll);
        }
	}

	private void preCheck(Set<ProductFile> files, Product product){
        // Unlike the check in createInsertAbleEntitySet, a null main flag is rejected here with a
        // message, rather than being unboxed.
        Validate.notNull(product, "商品信息不能为空");
        if(CollectionUtils.isNotEmpty(files)) {
            int basic = 0;
            for(ProductFile file : files) {
                //是否类型是主图
                Boolean isMainImage = file.getMainImage();
                Validate.isTrue(isMainImage != null, "修改信息时，主图不能为空！");
                if(isMainImage) {
                    basic++;
                }
            }
            Validate.isTrue(basic == 1, "主图必须设定");
        }
    }

	/**
	 * The caller must set the product first. The resource is created through the service before
	 * createValidation runs, so a file that fails validation has already caused a resource to be
	 * created.
	 */
	private void createInsertAbleEntity(ProductFile file){
        file.setTenantCode(TenantUtils.getTenantCode());

        ProductImageResource productImageResource = new ProductImageResource();
        productImageResource.setUseImage(true);
        productImageResource.setProduct(file.getProduct());
        productImageResource.setFileName(file.getFileName());
        productImageResource.setRelativePath(file.getRelativePath());
        productImageResource.setType(file.getType());
        productImageResourceService.create(productImageResource);

        file.setProductImageResource(productImageResource);
        this.createValidation(file);
    }

    @Transactional
    @Override
    public ProductFile create(ProductFile productFile) {
        // Delegates to createForm, so both entry points share the same checks.
        return this.createForm(productFile);
    }

    @Transactional
    @Override
    public ProductFile createForm(ProductFile productFile) {
        // The file must refer to an existing resource by id and to a product with an id. The
        // resource is reloaded by findById and replaces the submitted reference, so other fields
        // on the submitted resource object are ignored.
        Validate.notNull(productFile.getProductImageResource(), "图片资源信息不能为空");
        Validate.notBlank(productFile.getProductImageResource().getId(), "图片资源信息不能为空");
        Validate.notNull(productFile.getProduct(), "图片商品信息不能为空");
        Validate.notBlank(productFile.getProduct().getId(), "图片商品ID不能为空");
        Integer count = productFileRepository.countByProductId(productFile.getProduct().getId());
        Validate.isTrue(count < MAX_COUNT, "商品图片最多5张");
        ProductImageResource productImageResource = productImageResourceService.findById(productFile.getProductImageResource().getId());
        Validate.notNull(productImageResource, "图片资源信息不存在");
        productFile.setProductImageResource(productImageResource);
        productFile.setTenantCode(TenantUtils.getTenantCode());
        this.createValidation(productFile);
        this.productFileRepository.save(productFile);
        // The resource is passed to updateUseImage only after the file row is saved.
        productImageResourceService.updateUseImage(productImageResource);
        return productFile;
    }

    private void createValidation(ProductFile productFile) {
        Validate.notNull(productFile, "进行当前操作时，信息对象必须传入!!");
        // A blank but non-null id such as "" passes this check and is then set to null before the
        // record is saved.
        Validate.isTrue(StringUtils.isBlank(productFile.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        productFile.setId(null);
        Validate.notBlank(productFile.getRelativePath(), "添加信息时，相对路径不能为空！");
        Validate.notBlank(productFile.getFileName(), "添加信息时，文件名不能为空！");
        Validate.notNull(productFile.getMainImage(), "添加信息时，主图不能为空！");
        Validate.notNull(productFile.getSortIndex(), "添加信息时，排序信息不能为空！");
        // The limits are strict: 254 characters pass and 255 fail. Path and name are already
        // non-blank at this point, so the null branch only matters for type.
        Validate.isTrue(productFile.getRelativePath() == null || productFile.getRelativePath().length() < 255,"相对路径,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productFile.getFileName() == null || productFile.getFileName().length() < 255,"文件名,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productFile.getType() == null || productFile.getType().length() < 255,"图片类型,在进行添加时填入值超过了限定长度(255)，请检查!");
    }

    @Transactional
    @Override
    public ProductFile update(ProductFile productFile) {
        return this.updateForm(productFile);
    }

    @Transactional
    @Override
    public ProductFile updateForm(ProductFile productFile) {
        // Only the path, the file name, the type and the product are copied onto the stored
        // entity; the main flag and the sort index are validated but not copied, and the image
        // resource stays as stored.
        this.updateValidation(productFile);

        String currentId = productFile.getId();
        Optional<ProductFile> op_currentProductFile = this.productFileRepository.findById(currentId);
        ProductFile currentProductFile = op_currentProductFile.orElse(null);
        currentProductFile = Validate.notNull(currentProductFile, "未发现指定的原始模型对象信");
        currentProductFile.setRelativePath(productFile.getRelativePath());
        currentProductFile.setFileName(productFile.getFileName());
        currentProductFile.setType(productFile.getType());
        currentProductFile.setProduct(productFile.getProduct());

        this.productFileRepository.saveAndFlush(currentProductFile);
        return currentProductFile;
    }

    private void updateValidation(ProductFile productFile) {
        // Uses the same rules as createValidation except that the id must be present; this method
        // does not check that the record exists.
        Validate.isTrue(!StringUtils.isBlank(productFile.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(productFile.getRelativePath(), "修改信息时，相对路径不能为空！");
        Validate.notBlank(productFile.getFileName(), "修改信息时，文件名不能为空！");
        Validate.notNull(productFile.getMainImage(), "添加信息时，主图不能为空！");
        Validate.notNull(productFile.getSortIndex(), "添加信息时，排序信息不能为空！");
        Validate.isTrue(productFile.getRelativePath() == null || productFile.getRelativePath().length() < 255,"相对路径,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productFile.getFileName() == null || productFile.getFileName().length() < 255,"文件名,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productFile.getType() == null || productFile.getType().length() < 255,"图片类型,在进行修改时填入值超过了限定长度(255)，请检查!");
    }

    @Override
    public Set<ProductFile> findDetailsByProduct(String product) {
        // A blank product code returns an empty mutable set without querying the repository.
        if (StringUtils.isBlank(product)) {
            return Sets.newHashSet();
        }
        return productFileRepository.findDetailsByProduct(product, TenantUtils.getTenantCode());
    }

    @Override
    public ProductFile findDetailsById(String id) {
        // A blank id returns null without querying the repository.
        if (StringUtils.isBlank(id)) {
            return null;
        }

        return productFileRepository.findDetailsById(id);
    }

    @Override
    public ProductFile findById(String id) {
        // A blank id returns null instead of calling the repository, and so does an id that is not
        // found.
        if (StringUtils.isBlank(id)) {
            return null;
        }

        return this.productFileRepository.findById(id).orElse(null);
    }

    @Transactional
    @Override
    public void deleteById(String id) {
        //这里的话，在进行删除的时候，传入的值就是数据主键值了。
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        // A missing id is ignored silently. For a row that exists, the row is deleted before its
        // resource goes to updateUseImage, which is the same order used in updateFormBatch.
        ProductFile current = this.findById(id);
        if(current != null) {
            this.productFileRepository.delete(current);
            if (current.getProductImageResource() != null){
                productImageResourceService.updateUseImage(current.getProductImageResource());
            }
        }
    }

    @Override
    public void updateIsMainImage(String id) {
        Validate.notBlank(id, "图片ID不能为空");
        ProductFile current = this.findById(id);
        Validate.notNull(current, "当前图片信息不存在");
        // Clears the flag on the product's current main image, if there is one, then sets it on
        // the target. If the target is already the main image, the same row is first flushed as
        // false and then as true.
        ProductFile oldFile = this.productFileRepository.findByProductIdAndIsMainImage(current.getProduct().getId(), true);
        if (oldFile != null){
            oldFile.setMainImage(false);
            productFileRepository.saveAndFlush(oldFile);
        }
        current.setMainImage(true);
        productFileRepository.saveAndFlush(current);
    }
}
