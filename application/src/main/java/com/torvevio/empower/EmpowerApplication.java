/*
 * Boots the whole program as one Spring Boot application and switches on scheduled tasks.
 * Components, JPA entities, JPA repositories and Feign clients are all picked up from every
 * package under com.torvevio.
 */
package com.torvevio.empower;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * 经销商业务后台的启动类：加载com.torvevio下全部模块与平台替身
 */
@SpringBootApplication(scanBasePackages = "com.torvevio")
@EntityScan("com.torvevio")
@EnableJpaRepositories("com.torvevio")
@EnableFeignClients("com.torvevio")
@EnableScheduling
public class EmpowerApplication {

    public static void main(String[] args) {
        SpringApplication.run(EmpowerApplication.class, args);
    }
}
