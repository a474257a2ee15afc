package com.torvevio.platform.config;

import org.redisson.Redisson;
import org.redisson.config.Config;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Stand-in for the platform's Redis wiring: one Redisson client of the concrete type that the
 * modules inject, on spring.redis.host/port.
 */
@Configuration
public class PlatformRedissonConfig {

    @Bean(destroyMethod = "shutdown")
    public Redisson redisson(@Value("${spring.redis.host:127.0.0.1}") String host, @Value("${spring.redis.port:6379}") int port) {
        Config config = new Config();
        config.useSingleServer().setAddress("redis://" + host + ":" + port);
        return (Redisson) Redisson.create(config);
    }
}
