/*
 * Boots the whole application on a random port and drives the Eureka REST endpoints for
 * ORDER-SERVICE through TestRestTemplate, checking HTTP status codes and captured console logs.
 * register posts an instance as JSON, and send issues a PUT or DELETE against one instance URL.
 * All tests share one context, so the registry persists between them and each test uses its own
 * instance ids.
 */
package com.lc.ibps;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;
import static org.mockito.Mockito.verify;
import static org.springframework.boot.test.context.SpringBootTest.WebEnvironment.RANDOM_PORT;

import com.netflix.eureka.cluster.PeerEurekaNodes;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpMethod;
import org.springframework.http.RequestEntity;
import org.springframework.test.context.bean.override.mockito.MockReset;
import org.springframework.test.context.bean.override.mockito.MockitoSpyBean;

@SpringBootTest(webEnvironment = RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class EurekaApplicationTests {
	private static final String APP = "/eureka/apps/ORDER-SERVICE";

	@Autowired
	private TestRestTemplate rest;

	@Autowired
	private PeerEurekaNodes peers;

	/**
	 * NONE keeps the startup ext call recorded on the spy; the default reset after each test would
	 * clear it if another test ran before starts.
	 */
	@MockitoSpyBean(reset = MockReset.NONE)
	private EurekaApplication application;

	/**
	 * Returns only the status code, e.g. PUT with id r:1 targets /eureka/apps/ORDER-SERVICE/r:1.
	 */
	private int send(HttpMethod method, String id) {
		return rest.exchange(RequestEntity.method(method, APP + "/" + id).build(), String.class).getStatusCode().value();
	}

	private int register(String id) {
		// The %s slot takes the instance id via formatted.
		String instance = """
				{"instance":{"instanceId":"%s","hostName":"localhost","app":"ORDER-SERVICE","ipAddr":"127.0.0.1",
				"dataCenterInfo":{"@class":"com.netflix.appinfo.InstanceInfo$DefaultDataCenterInfo","name":"MyOwn"}}}""";
		return rest.exchange(RequestEntity.post(APP).header("Content-Type", "application/json")
				.body(instance.formatted(id)), String.class).getStatusCode().value();
	}

	@Test
	void starts(CapturedOutput output) {
		verify(application).ext();
		assertThat(rest.getForEntity("/", String.class).getStatusCode().value()).isEqualTo(200);
		// The started message can appear after the context is ready, so wait for it before
		// checking its order.
		await().until(() -> output.getAll().contains("eureka server started."));
		assertThat(output.getAll()).containsSubsequence("eureka registry available.", "eureka server started.");
	}

	@Test
	void registers(CapturedOutput output) {
		// the default service URL is this server, not a peer that each registration is replicated to
		assertThat(peers.getPeerEurekaNodes()).isEmpty();
		assertThat(register("a:1")).isEqualTo(204);
		assertThat(register("b:2")).isEqualTo(204);
		assertThat(rest.getForObject(APP, String.class)).contains("a:1", "b:2");
		// The trailing comma in each match pins the whole id, so a:1 cannot match a:10.
		assertThat(output.getAll().lines().filter(line -> line.contains("INFO")
				&& line.contains("service registered, InstanceInfo [instanceId = ")))
				.hasSize(2).anyMatch(line -> line.contains("= a:1,")).anyMatch(line -> line.contains("= b:2,"));
	}

	@Test
	void renewsSilently(CapturedOutput output) {
		register("r:1");
		// Only output written after this offset, i.e. by the renewal, is inspected.
		int before = output.getAll().length();
		assertThat(send(HttpMethod.PUT, "r:1")).isEqualTo(200);
		assertThat(output.getAll().substring(before)).doesNotContain("service ");
	}

	@Test
	void cancels(CapturedOutput output) {
		register("c:1");
		assertThat(send(HttpMethod.DELETE, "c:1")).isEqualTo(200);
		// An unknown id gets 404 and must log nothing.
		assertThat(send(HttpMethod.DELETE, "x:9")).isEqualTo(404);
		assertThat(output.getAll()).containsPattern("WARN .*service down, app ORDER-SERVICE service c:1\\.")
				.doesNotContain("service x:9");
	}
}
