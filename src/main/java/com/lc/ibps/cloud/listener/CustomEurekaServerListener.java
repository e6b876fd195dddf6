/*
 * Logs Eureka server lifecycle events that Spring publishes. Cancellations are logged as warnings,
 * while registrations, registry availability and server start are logged as info. Spring picks
 * each listen overload by its parameter type, and the methods share only the static logger.
 * Renewal events are received but ignored.
 */
package com.lc.ibps.cloud.listener;

import com.netflix.appinfo.InstanceInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.netflix.eureka.server.event.EurekaInstanceCanceledEvent;
import org.springframework.cloud.netflix.eureka.server.event.EurekaInstanceRegisteredEvent;
import org.springframework.cloud.netflix.eureka.server.event.EurekaInstanceRenewedEvent;
import org.springframework.cloud.netflix.eureka.server.event.EurekaRegistryAvailableEvent;
import org.springframework.cloud.netflix.eureka.server.event.EurekaServerStartedEvent;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.EventListener;

/**
 * 自定义eureka服务端监听器
 */
@Configuration
public class CustomEurekaServerListener {
	private static final Logger logger = LoggerFactory.getLogger(CustomEurekaServerListener.class);

	/**
	 * 服务下线
	 * @param event
	 */
	@EventListener
	public void listen(EurekaInstanceCanceledEvent event) {
		// Cancellation is logged at warn level using the app name and server id taken from the
		// event.
		String appName = event.getAppName();
		String serverId = event.getServerId();
		logger.warn("service down, app {} service {}.", appName, serverId);
	}

	/**
	 * 服务上线
	 * @param event
	 */
	@EventListener
	public void listen(EurekaInstanceRegisteredEvent event) {
		InstanceInfo instanceInfo = event.getInstanceInfo();
		// The whole InstanceInfo fills the placeholder, so the output is whatever its toString
		// produces.
		logger.info("service registered, {}.", instanceInfo);
	}

	/**
	 * Renewals arrive on every heartbeat, and the empty body keeps them out of the log.
	 */
	@EventListener
	public void listen(EurekaInstanceRenewedEvent event) {
	}

	@EventListener
	public void listen(EurekaRegistryAvailableEvent event) {
		logger.info("eureka registry available.");
	}

	@EventListener
	public void listen(EurekaServerStartedEvent event) {
		logger.info("eureka server started.");
	}
}
