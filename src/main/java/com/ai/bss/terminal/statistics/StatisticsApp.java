/*
 * Starts the Spring Boot application and scans every package under com.ai, so components defined
 * outside this module's own package are also registered.
 */
package com.ai.bss.terminal.statistics;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages= {"com.ai"})
public class StatisticsApp {

	public static void main(String[] args) throws Exception {
		SpringApplication.run(StatisticsApp.class, args);
	}

}
