/*
 * Turns Spring Boot's post-startup run callback into a single subclass hook, ext, ignoring
 * arguments.
 */
package com.lc.ibps.cloud.bootstrap;

import org.springframework.boot.CommandLineRunner;

/**
 * 启动后执行子类的扩展
 */
public abstract class AbstractCommandLineRunner implements CommandLineRunner {
	@Override
	public void run(String... args) {
		ext();
	}

	protected abstract void ext();
}
