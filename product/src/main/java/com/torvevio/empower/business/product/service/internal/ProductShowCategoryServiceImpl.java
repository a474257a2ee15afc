/*
 * Manages a tenant-scoped, two-level tree of product display categories stored through the
 * repository. Creation stamps audit fields and the tenant, draws a new code from a per-tenant
 * Redis counter, and builds the flat code as the parent's flat code followed by the node's own
 * code. Update and create both validate level, parent, uniqueness and lengths before saving. Every
 * lookup is limited to the tenant from TenantUtils. The tree query rebuilds parent-child links
 * purely from flat codes, and deletion is refused while products or child categories are attached.
 */
package com.torvevio.empower.business.product.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductShowCategory;
import com.torvevio.empower.business.product.repository.ProductShowCategoryRepository;
import com.torvevio.empower.business.product.service.ProductShowCategoryService;
import com.torvevio.empower.business.product.service.notifier.ProductShowCategoryEventListener;
import com.torvevio.empower.business.product.vo.ProductShowCategoryVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.common.vo.UuidOpVo;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("ProductShowCategoryServiceImpl")
public class ProductShowCategoryServiceImpl implements ProductShowCategoryService {
    /**
     * Levels run from TOP_LEVEL (0) up to MAX_LEVEL - 1, so with 2 only levels 0 and 1 pass
     * validation, and only level-0 nodes may be parents.
     */
    static final Integer MAX_LEVEL = 2;
    static final Integer TOP_LEVEL = 0;

    /**
     * Optional, so the field stays null when no listener beans exist; deleteById checks for that
     * before notifying.
     */
    @Autowired(required = false)
    private List<ProductShowCategoryEventListener> productShowCategoryEventListeners;
    @Autowired
    private RedisMutexService redisMutexService;
    /**
     * 编码前缀
     */
    private final static String PRODUCT_CATEGORY_CODE_PREFIX = "PS";
    /**
     * 编码锁前缀
     */
    private final static String PRODUCT_CATEGORY_REDIS_LOCK_CODE = "PS_PRODUCT_SHOW_CATEGORY_";

    @Autowired
    private ProductShowCategoryRepository productShowCategoryRepository;

    @Autowired
    @Qualifier("nebulaToolkitService")
    private NebulaToolkitService nebulaToolkitService;

    @Override
    @Transactional
    public ProductShowCategory create(ProductShowCategory productShowCategory) {
        // Delegates to createForm, so both entry points share the same defaults and checks.
        return this.createForm(productShowCategory);
    }

    @Override
    @Transactional
    public ProductShowCategory createForm(ProductShowCategory productShowCategory) {
        //默认初始化信息
        Date now = new Date();
        productShowCategory.setCreateAccount(SecurityUtils.getUserAccount());
        productShowCategory.setCreateTime(now);
        productShowCategory.setModifyAccount(SecurityUtils.getUserAccount());
        productShowCategory.setModifyTime(now);
        //租户
        String tenantCode = this.getTenantCode();
        productShowCategory.setTenantCode(tenantCode);
        //生成唯一编码
        String productCategoryCode = generateCode(tenantCode);
        // The code and flat code are filled in before createValidation runs because validation
        // requires a non-blank code and checks the flat code length; a rejected create has
        // therefore already advanced the Redis counter.
        productShowCategory.setCode(productCategoryCode);
        // A blank parent code gives an empty prefix, so a top-level flat code equals its own code;
        // a missing parent fails here with an exception.
        String pFlatCode = getParentFlatCode(productShowCategory.getParentCode());
        productShowCategory.setFlatCode(StringUtils.join(new String[]{pFlatCode, productCategoryCode}));


        // Runs after the generated fields are set, so the tenant, code and flat code checks see
        // the final values.
        this.createValidation(productShowCategory);

        productShowCategoryRepository.save(productShowCategory);
        return productShowCategory;
    }

    /**
     * The counter key combines the lock prefix with the tenant code, so each tenant numbers its
     * categories independently; the result is "PS" followed by the counter value.
     */
    private String generateCode(String tenantCode) {
        String lockCode = StringUtils.join(new String[]{PRODUCT_CATEGORY_REDIS_LOCK_CODE, tenantCode});
        String atomicNumber = redisMutexService.getAndIncrement(lockCode, 1L, 6);
        return StringUtils.join(new String[]{PRODUCT_CATEGORY_CODE_PREFIX, atomicNumber});
    }

    private String getTenantCode() {
        return TenantUtils.getTenantCode();
    }

    /**
     * Returns "" for a blank parent code, otherwise the stored flat code of that parent within the
     * current tenant.
     */
    private String getParentFlatCode(String pCode) {
        String flatCode = "";
        if (StringUtils.isNotBlank(pCode)) {
            ProductShowCategory category = this.findByCode(pCode);
            Validate.notNull(category, "父级分类不存在");
            flatCode = category.getFlatCode();
        }
        return flatCode;
    }

    /**
     * Throws IllegalArgumentException or NullPointerException (from Validate) on the first broken
     * rule, which rolls back the surrounding transaction.
     */
    private void createValidation(ProductShowCategory productShowCategory) {
        Validate.notNull(productShowCategory, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(productShowCategory.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        productShowCategory.setId(null);
        Validate.notBlank(productShowCategory.getTenantCode(), "添加信息时，租户编号不能为空！");

        Validate.notBlank(productShowCategory.getName(), "添加信息时，分类名称不能为空！");
        Validate.notBlank(productShowCategory.getCode(), "添加信息时，分类编码不能为空！");
        // A null level fails here, which keeps the getLevel().equals call on the next check from
        // throwing.
        Validate.isTrue(productShowCategory.getLevel() != null && productShowCategory.getLevel() < MAX_LEVEL, "添加信息时，层级只有【%d】级", MAX_LEVEL);

        //当前层级不为0顶级，那么就不能没有父节点
        if (!productShowCategory.getLevel().equals(TOP_LEVEL)) {
            Validate.notBlank(productShowCategory.getParentCode(), "添加信息时，父级编号不能为空！");
            ProductShowCategory productCategoryParent = productShowCategoryRepository.findByCodeAndTenantCode(productShowCategory.getParentCode(), TenantUtils.getTenantCode());
            Validate.notNull(productCategoryParent, "添加信息时，父节点不存在！");
            // With MAX_LEVEL 2, the parent must have level 0; for example, adding a level-1 node
            // under another level-1 node is rejected.
            Validate.isTrue(productCategoryParent.getLevel() < (MAX_LEVEL - 1), "添加信息时，末位节点不允许再添加下级节点");
        }


        Validate.isTrue(productShowCategory.getTenantCode() == null || productShowCategory.getTenantCode().length() < 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productShowCategory.getName() == null || productShowCategory.getName().length() < 255, "分类名称,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productShowCategory.getCode() == null || productShowCategory.getCode().length() < 64, "分类编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(productShowCategory.getParentCode() == null || productShowCategory.getParentCode().length() < 64, "父级编号,在进行添加时填入值超过了限定长度(64)，请检查!");

        Validate.isTrue(productShowCategory.getFlatCode() == null || productShowCategory.getFlatCode().length() < 255, "快速编号,在进行添加时填入值超过了限定长度(255)，请检查!");


        // The generated code is checked against existing codes in the current tenant.
        ProductShowCategory currentProductCategory = this.findByCode(productShowCategory.getCode());
        Validate.isTrue(currentProductCategory == null, "分类编码已存在,请检查");


        // Names must be unique per tenant, not merely within one parent.
        List<ProductShowCategory> list = productShowCategoryRepository.findByNameAndTenantCode(productShowCategory.getName(), TenantUtils.getTenantCode());
        Validate.isTrue(CollectionUtils.isEmpty(list), "添加信息时，分类名称已存在！");
    }

    @Override
    @Transactional
    public ProductShowCategory update(ProductShowCategory productShowCategory) {
        return this.updateForm(productShowCategory);
    }

    @Override
    @Transactional
    public ProductShowCategory updateForm(ProductShowCategory productShowCategory) {
        // Validation runs first and also overwrites the incoming tenant code with the current one.
        this.updateValidation(productShowCategory);

        //根据当前对象的 Id，查找原始对象信息
        String currentId = productShowCategory.getId();
        Optional<ProductShowCategory> optionalCategory = productShowCategoryRepository.findById(currentId);
        // A record belonging to another tenant is treated the same as a missing one.
        ProductShowCategory currentProductCategory = optionalCategory.filter(this::isCurrentTenant).orElse(null);
        currentProductCategory = Validate.notNull(currentProductCategory, "未发现指定的原始模型对象信");

        //对可以修改的属性进行修改操作
        Date now = new Date();
        currentProductCategory.setModifyAccount(SecurityUtils.getUserAccount());
        currentProductCategory.setModifyTime(now);
        // Copies the tenant code that updateValidation set from the context, not any
        // caller-supplied value.
        currentProductCategory.setTenantCode(productShowCategory.getTenantCode());
        currentProductCategory.setName(productShowCategory.getName());
        currentProductCategory.setCode(productShowCategory.getCode());
        currentProductCategory.setLevel(productShowCategory.getLevel());
        currentProductCategory.setParentCode(productShowCategory.getParentCode());
        // The flat code is rebuilt from the parent's current flat code, e.g. parent flat code
        // "PS1" and code "PS2" give "PS1PS2"; existing children keep their stored flat codes.
        currentProductCategory.setFlatCode(StringUtils.join(new String[]{getParentFlatCode(productShowCategory.getParentCode()), productShowCategory.getCode()}));

        // Flushes right away so the changes reach the database inside the transaction.
        productShowCategoryRepository.saveAndFlush(currentProductCategory);
        return currentProductCategory;
    }

    /**
     * Mirrors createValidation but requires an id and checks names only when they change.
     */
    private void updateValidation(ProductShowCategory productShowCategory) {
        Validate.isTrue(!StringUtils.isBlank(productShowCategory.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        productShowCategory.setTenantCode(TenantUtils.getTenantCode());
        Validate.notBlank(productShowCategory.getTenantCode(), "修改信息时，租户编号不能为空！");

        Validate.notBlank(productShowCategory.getName(), "修改信息时，分类名称不能为空！");
        Validate.notBlank(productShowCategory.getCode(), "修改信息时，分类编码不能为空！");
        Validate.isTrue(productShowCategory.getLevel() != null && productShowCategory.getLevel() < MAX_LEVEL, "修改信息时，层级只有【%d】级", MAX_LEVEL);

        if (!productShowCategory.getLevel().equals(TOP_LEVEL)) {
            Validate.notBlank(productShowCategory.getParentCode(), "修改信息时，父级编号不能为空！");
            ProductShowCategory productCategoryParent = productShowCategoryRepository.findByCodeAndTenantCode(productShowCategory.getParentCode(), TenantUtils.getTenantCode());
            Validate.notNull(productCategoryParent, "修改信息时，父节点不存在！");
            Validate.isTrue(productCategoryParent.getLevel() < (MAX_LEVEL - 1), "修改信息时，末位节点不允许作为父级节点");
        }


        ProductShowCategory currentForCode = this.findByCode(productShowCategory.getCode());
        // Passes only when the submitted code already exists and belongs to the record being
        // updated, so an update cannot move a record to a new or a foreign code.
        Validate.isTrue(currentForCode != null && StringUtils.equals(currentForCode.getId(), productShowCategory.getId()), "分类编码已存在,请检查");


        // Uses the stored name of the record found by code; the duplicate-name search runs only
        // when the name differs, so keeping the same name is not reported as a clash with itself.
        if (!currentForCode.getName().equals(productShowCategory.getName())) {
            List<ProductShowCategory> list = productShowCategoryRepository.findByNameAndTenantCode(productShowCategory.getName(), TenantUtils.getTenantCode());
            Validate.isTrue(CollectionUtils.isEmpty(list), "修改信息时，分类名称已存在！");
        }

        Validate.isTrue(productShowCategory.getTenantCode() == null || productShowCategory.getTenantCode().length() < 255, "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productShowCategory.getName() == null || productShowCategory.getName().length() < 255, "分类名称,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productShowCategory.getCode() == null || productShowCategory.getCode().length() < 64, "分类编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(productShowCategory.getParentCode() == null || productShowCategory.getParentCode().length() < 64, "父级编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(productShowCategory.getFlatCode() == null || productShowCategory.getFlatCode().length() < 255, "快速编号,在进行修改时填入值超过了限定长度(255)，请检查!");
    }

    @Override
    public ProductShowCategory findDetailsById(String id) {
        // Blank ids short-circuit to null without a repository call.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        ProductShowCategory category = productShowCategoryRepository.findDetailsById(id);
        // Records from other tenants are hidden by returning null.
        if (category == null || !this.isCurrentTenant(category)) {
            return null;
        }
        return category;
    }

    /**
     * Compares the record's tenant code with the one in the current context; used by every
     * id-based lookup.
     */
    private boolean isCurrentTenant(ProductShowCategory category) {
        return StringUtils.equals(category.getTenantCode(), TenantUtils.getTenantCode());
    }

    @Override
    public ProductShowCategory findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }

        Optional<ProductShowCategory> op = productShowCategoryRepository.findById(id);
        // Yields null both for an unknown id and for a record of another tenant.
        return op.filter(this::isCurrentTenant).orElse(null);
    }

    @Override
    @Transactional
    public String deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");

        // A missing or foreign-tenant id makes deletion a no-op that returns "".
        ProductShowCategory current = this.findById(id);
        if (current != null) {
            Set<Product> products = current.getProducts();
            // Any bound product blocks deletion.
            Validate.isTrue(CollectionUtils.isEmpty(products), "已绑定商品，不允许删除！");


            // Children are found by parent code, so only direct children are checked.
            List<ProductShowCategory> child = this.findByPCode(current.getCode());
            Validate.isTrue(CollectionUtils.isEmpty(child), "当前分类下有子分类，不可删除！");

            // The listeners run after the delete call but inside the same transaction, so a
            // listener exception rolls back the delete.
            productShowCategoryRepository.delete(current);

            StringBuilder msg = new StringBuilder();
            // Non-blank messages from all listeners are joined with no separator in listener
            // order; the result is the method's return value.
            if (!CollectionUtils.isEmpty(productShowCategoryEventListeners)) {
                for (ProductShowCategoryEventListener listener : productShowCategoryEventListeners) {
                    String resultMsg = listener.onDelete(current);
                    if (StringUtils.isNotBlank(resultMsg)) {
                        msg.append(resultMsg);
                    }
                }
            }
            return msg.toString();
        }
        return "";
    }

    @Override
    public ProductShowCategory findByCode(String code) {
        // Codes are unique only within a tenant, so the lookup is always paired with the current
        // tenant code.
        if (StringUtils.isBlank(code)) {
            return null;
        }

        return productShowCategoryRepository.findByCode(code, TenantUtils.getTenantCode());
    }

    @Override
    public Page<ProductShowCategory> findByConditions(Pageable pageable) {
        // A null pageable defaults to the first page of 50 items.
        pageable = ObjectUtils.defaultIfNull(pageable, PageRequest.of(0, 50));

        Page<ProductShowCategory> productShowCategoryPage = productShowCategoryRepository.findByTenantCodeOrderByCreateTimeDesc(TenantUtils.getTenantCode(), pageable);

        // An empty page keeps the requested pageable but drops the query's total count.
        if (CollectionUtils.isEmpty(productShowCategoryPage.getContent())) {
            return Page.empty(pageable);
        }

        // Copies the content into a new list and keeps the original total for paging.
        return new PageImpl<>(Lists.newArrayList(productShowCategoryPage.getContent()), pageable, productShowCategoryPage.getTotalElements());
    }

    @Override
    public List<ProductShowCategory> findByPCode(String pCode) {
        // A blank parent code means "top level", returned newest first; a given parent code
        // returns its direct children.
        if (StringUtils.isBlank(pCode)) {
            return productShowCategoryRepository.findByLevelAndTenantCodeOrderByCreateTimeDesc(TOP_LEVEL, TenantUtils.getTenantCode());
        }
        return productShowCategoryRepository.findByParentCode(pCode, TenantUtils.getTenantCode());
    }

    @Override
    public List<ProductShowCategory> findByCodeList(List<String> codeList) {
        if (CollectionUtils.isEmpty(codeList)) {
            return Lists.newLinkedList();
        }
        List<ProductShowCategory> list = productShowCategoryRepository.findByTenantCodeAndCodeIn(TenantUtils.getTenantCode(), codeList);
        if (CollectionUtils.isEmpty(list)) {
            return Lists.newLinkedList();
        }
        // Results are indexed by code so they can be returned in the order of codeList.
        Map<String, ProductShowCategory> map = new HashMap<>(codeList.size());
        for (ProductShowCategory category : list) {
            map.put(category.getCode(), category);
        }
        List<ProductShowCategory> resultList = new ArrayList<>(codeList.size());
        for (String code : codeList) {
            // Output order and size follow codeList: an unknown code yields a null entry and a
            // repeated code yields the same category again.
            resultList.add(map.get(code));
        }
        return resultList;
    }

    @Override
    public List<ProductShowCategoryVo> findStructureTree() {
        List<ProductShowCategory> all = productShowCategoryRepository.findByTenantCode(TenantUtils.getTenantCode());
        if (CollectionUtils.isEmpty(all)) {
            return Lists.newArrayList();
        }
        // Copies all entities of the tenant into view objects; the empty array passes no
        // white-listed properties.
        Collection<ProductShowCategoryVo> productBrandVos = nebulaToolkitService
                .copyCollectionByWhiteList(all, ProductShowCategory.class, ProductShowCategoryVo.class, HashSet.class, ArrayList.class, new String[]{});
        // Removing a node's own code from its flat code leaves its parent's flat code, so each
        // group holds the children of one parent; e.g. "PS1PS2" minus "PS2" groups under "PS1".
        Map<String, Set<ProductShowCategoryVo>> collect = productBrandVos.stream().collect(Collectors.groupingBy(vo -> {
            String flatCode = vo.getFlatCode();
            String brandCode = vo.getCode();
            return flatCode.replace(brandCode, "");
        }, Collectors.toSet()));
        // Top-level nodes have flat code equal to their code, so they fall under the "" key.
        Set<ProductShowCategoryVo> topSet = collect.get("");
        // Roots are ordered by creation time, newest first.
        List<ProductShowCategoryVo> topList = topSet.stream().sorted(Comparator.comparing(UuidOpVo::getCreateTime).reversed()).collect(Collectors.toList());
        for (ProductShowCategoryVo top : topList) {
            getChildren(top, collect);
        }
        return topList;
    }


    /**
     * 递归生成子节点
     */
    private void getChildren(ProductShowCategoryVo top, Map<String, Set<ProductShowCategoryVo>> collect) {
        // A node's children are the group keyed by its own flat code; a node with none keeps its
        // children unset.
        Set<ProductShowCategoryVo> children = collect.get(top.getFlatCode());
        if (CollectionUtils.isEmpty(children)) {
            return;
        }
        // Sorted newest first and kept in a LinkedHashSet so the order survives in the returned
        // tree.
        Set<ProductShowCategoryVo> childrenTreeSet = children.stream().sorted(Comparator.comparing(UuidOpVo::getCreateTime).reversed()).collect(Collectors.toCollection(LinkedHashSet::new));

        for (ProductShowCategoryVo child : childrenTreeSet) {
            // Recursion depth is bounded by the two-level rule, though the method itself follows
            // any depth present in the data.
            getChildren(child, collect);
        }
        top.setChildren(childrenTreeSet);

    }
}
