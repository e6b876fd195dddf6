/*
 * Starts a Spring Boot application that runs an embedded Eureka service registry, with Feign
 * clients enabled and DataSource auto-configuration excluded, so no database connection is set up
 * at startup. main hands the class to SpringApplication, and ext is an empty override of a hook
 * from AbstractCommandLineRunner.
 */
package com.lc.ibps;

import com.lc.ibps.cloud.bootstrap.AbstractCommandLineRunner;

import java.io.IOException;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.cloud.netflix.eureka.server.EnableEurekaServer;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * @className EurekaApplication
 * @description SpringBoot启动类
 */
@EnableFeignClients
@SpringBootApplication
@EnableEurekaServer
@EnableAutoConfiguration(exclude={DataSourceAutoConfiguration.class})
public class EurekaApplication extends AbstractCommandLineRunner {
	public static void main(String[] args) throws IOException {
		SpringApplication.run(EurekaApplication.class, args);
	}
	// Left empty, so this application adds nothing through this hook.
	@Override
	protected void ext() {
		
	}
}
