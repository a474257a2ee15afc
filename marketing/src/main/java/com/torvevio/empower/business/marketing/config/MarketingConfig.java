/*
 * Supplies the RestTemplate bean used for outbound HTTP calls. The bean is built from Spring
 * Boot's RestTemplateBuilder, so the builder's configured customizers still apply.
 */
package com.torvevio.empower.business.marketing.config;

import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.DefaultUriBuilderFactory;

/**
 * 营销模块调用外部接口（短信网关、短链接）使用的RestTemplate。
 * 短链接接口的地址由调用方自行编码，这里不再对地址编码（模板变量按原值代入）。
 */
@Configuration
public class MarketingConfig {

  @Bean
  public RestTemplate restTemplate(RestTemplateBuilder restTemplateBuilder) {
    DefaultUriBuilderFactory uriBuilderFactory = new DefaultUriBuilderFactory();
    // EncodingMode.NONE makes URI template expansion leave the template and its variables
    // untouched, so callers must pass values that are already encoded.
    uriBuilderFactory.setEncodingMode(DefaultUriBuilderFactory.EncodingMode.NONE);
    return restTemplateBuilder.uriTemplateHandler(uriBuilderFactory).build();
  }
}
