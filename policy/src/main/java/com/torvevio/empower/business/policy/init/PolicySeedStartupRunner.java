/*
 * Runs once after the Spring application starts and seeds the database from a JSON file on the
 * classpath. It first creates each policy executor whose code is not yet stored, loading its
 * script text from the classpath path named in the seed. It then creates each missing policy type
 * and links it to the stored executor looked up by code. Records that already exist are skipped,
 * not updated, so the runner can run on every start without creating duplicates.
 */
package com.torvevio.empower.business.policy.init;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvevio.empower.business.policy.entity.PolicyExecutor;
import com.torvevio.empower.business.policy.entity.PolicyType;
import com.torvevio.empower.business.policy.service.PolicyExecutorService;
import com.torvevio.empower.business.policy.service.PolicyTypeService;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;
import org.springframework.util.StreamUtils;

/**
 * 应用启动时，将policy/policySeeds.json中预置的政策执行器（及其groovy脚本）和政策类型，在缺失时进行创建
 */
@Component
public class PolicySeedStartupRunner implements ApplicationRunner {

	/**
	 * A classpath-relative location, resolved by ClassPathResource in read.
	 */
	private static final String SEED_FILE = "policy/policySeeds.json";

	@Autowired
	private PolicyExecutorService policyExecutorService;

	@Autowired
	private PolicyTypeService policyTypeService;

	@Override
	public void run(ApplicationArguments args) throws IOException {
		// The seed file must be valid JSON containing both a policyExecutors array and a
		// policyTypes array; if either key is absent, the size() call on the null array throws and
		// startup fails.
		JSONObject seeds = JSON.parseObject(read(SEED_FILE));
		JSONArray executors = seeds.getJSONArray("policyExecutors");
		for (int index = 0; index < executors.size(); index++) {
			PolicyExecutor policyExecutor = executors.getJSONObject(index).toJavaObject(PolicyExecutor.class);
			// Matching is by executor code only; an existing executor keeps its stored script even
			// if the seed file's script has since changed.
			if (policyExecutorService.findByExecutorCode(policyExecutor.getExecutorCode()) != null) {
				continue;
			}
			// 种子数据中的script为脚本文件的位置，创建时传入的是脚本内容
			policyExecutor.setScript(read(policyExecutor.getScript()));
			policyExecutorService.create(policyExecutor);
		}
		// Types are processed after all executors, so a type that names an executor seeded in the
		// same file can find it already stored.
		JSONArray policyTypes = seeds.getJSONArray("policyTypes");
		for (int index = 0; index < policyTypes.size(); index++) {
			PolicyType policyType = policyTypes.getJSONObject(index).toJavaObject(PolicyType.class);
			if (policyTypeService.findByPolicyTypeCode(policyType.getPolicyTypeCode()) != null) {
				continue;
			}
			// The seed type carries only an executor code; this swaps in the stored executor
			// fetched by that code before saving.
			policyType.setPolicyExecutor(policyExecutorService.findByExecutorCode(policyType.getPolicyExecutor().getExecutorCode()));
			policyTypeService.create(policyType);
		}
	}

	/**
	 * Reads a classpath resource fully as UTF-8 text and closes the stream by try-with-resources;
	 * a missing resource surfaces as an IOException.
	 */
	private String read(String path) throws IOException {
		try (InputStream in = new ClassPathResource(path).getInputStream()) {
			return StreamUtils.copyToString(in, StandardCharsets.UTF_8);
		}
	}
}
