/*
 * Starts an HTTP server that echoes each request target back as the body, points es.statistics.url
 * at it, and reloads a fixed set of three specs and five terminals before each test. The endpoint
 * tests read the outgoing search calls straight from the response and compare the database figures
 * with counts traced from that fixture. The job tests run a job first, so any exception from it
 * fails the test, then check the queries' results.
 */
package com.ai.bss.terminal.statistics;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.ai.bss.resource.spec.constant.ResourceConsts;
import com.ai.bss.resource.spec.service.ResourceSpecService;
import com.ai.bss.terminal.service.TerminalService;
import com.ai.bss.terminal.statistics.service.StatisticsService;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Each job through the Spring context, against MariaDB and a search host answering on a local port.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:mariadb://localhost:3306/terminal_statistics_test?createDatabaseIfNotExist=true")
@AutoConfigureMockMvc
class StatisticsJobsTest {

    static HttpServer searchHost;

    @Autowired
    MockMvc mockMvc;
    @Autowired
    JdbcTemplate jdbcTemplate;
    @Autowired
    StatisticsService statisticsService;
    @Autowired
    ResourceSpecService resourceSpecService;
    @Autowired
    TerminalService terminalService;

    /**
     * The search host answers each call with its own path and query, so each answer shows what went out.
     */
    @DynamicPropertySource
    static void startSearchHost(DynamicPropertyRegistry registry) throws IOException {
        // Port 0 lets the system pick a free port, which is read back below when the URL is
        // registered.
        searchHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        searchHost.createContext("/index", exchange -> {
            // The request URI is echoed as received, so encoded characters stay encoded, such as
            // the %20 in the abnormal list search.
            byte[] body = exchange.getRequestURI().toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        searchHost.start();
        // Registered before the application context starts, so the context is built with this
        // host's URL.
        registry.add("es.statistics.url", () -> "http://127.0.0.1:" + searchHost.getAddress().getPort() + "/index");
    }

    @AfterAll
    static void stopSearchHost() {
        searchHost.stop(0);
    }

    @BeforeEach
    void insertData() {
        // Terminals go first because their spec_id points at resource_spec rows.
        jdbcTemplate.update("DELETE FROM terminal");
        jdbcTemplate.update("DELETE FROM resource_spec");
        // Fixed ids let the terminal rows refer to specs 1 to 3; specs 1 and 3 share the 'meters'
        // category.
        jdbcTemplate.update("INSERT INTO resource_spec (id, name, category_name, protocol) VALUES"
                + " (1, 'meter', 'meters', 'MQTT'), (2, 'lamp', 'lamps', 'COAP'), (3, 'meter2', 'meters', 'MQTT')");
        // Dates are relative to today: two terminals this month, one two months back, one eleven
        // back and one thirteen back, outside the twelve-month trend window.
        jdbcTemplate.update("INSERT INTO terminal (spec_id, state, create_date) VALUES"
                + " (1, 'ONLINE', CURDATE()), (1, 'OFFLINE', CURDATE()), (3, 'ONLINE', CURDATE() - INTERVAL 2 MONTH),"
                + " (2, 'ONLINE', CURDATE() - INTERVAL 11 MONTH), (2, 'OFFLINE', CURDATE() - INTERVAL 13 MONTH)");
    }

    @Test
    void getTotalOfAbnormalCountsFaultsAndAlarms() throws Exception {
        mockMvc.perform(get("/statistics/getTotalOfAbnormal"))
                .andExpect(jsonPath("$.fault").value("/index/_count?pretty=true&q=(topic:uploadFault)"))
                .andExpect(jsonPath("$.alarm").value("/index/_count?pretty=true&q=(topic:uploadAlarm)"));
    }

    @Test
    void getAbnormalListSearchesTheTenLatest() throws Exception {
        mockMvc.perform(get("/statistics/getAbnormalList")).andExpect(content().string(
                "/index/_search?pretty=true&q=(topic:uploadAlarm%20OR%20topic:uploadFault)&size=10&sort=currentBatch:desc"));
    }

    @Test
    void rateOfOnlineAndOffline() throws Exception {
        // The fixture has three ONLINE and two OFFLINE terminals, counted across every spec with
        // no date limit.
        mockMvc.perform(get("/statistics/rateOfOnlineAndOffline"))
                .andExpect(jsonPath("$.online").value(3))
                .andExpect(jsonPath("$.offline").value(2));
    }

    @Test
    void countTerminalByCategory() throws Exception {
        // lamps has spec 2's two terminals, including the 13-month-old one; meters adds spec 1's
        // two to spec 3's one.
        mockMvc.perform(get("/statistics/countTerminalByCategory"))
                .andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.data[0].categoryName").value("lamps"))
                .andExpect(jsonPath("$.data[0].count").value(2))
                .andExpect(jsonPath("$.data[1].categoryName").value("meters"))
                .andExpect(jsonPath("$.data[1].count").value(3));
    }

    @Test
    void trendsOfAddedTerminalsLeavesOutTheOldTerminal() throws Exception {
        // Index 11 is this month and index 0 eleven months back: meters has 2 now and 1 at index
        // 9, lamps has 1 at index 0, and the 13-month-old lamp falls outside the axis.
        mockMvc.perform(get("/statistics/trendsOfAddedTerminals"))
                .andExpect(jsonPath("$.data.values.meters[11]").value(2))
                .andExpect(jsonPath("$.data.values.meters[9]").value(1))
                .andExpect(jsonPath("$.data.values.lamps[0]").value(1))
                .andExpect(jsonPath("$.data.values.lamps[1]").value(0))
                .andExpect(jsonPath("$.data.values.其它[0]").value(0));
    }

    @Test
    void countForProAndTerminalQueries() {
        statisticsService.countForProAndTerminal();
        // Ordered by id, so specs 1, 2, 3.
        assertThat(resourceSpecService.findAllResourceSpecViaSQL()).extracting(spec -> spec.get("name"))
                .containsExactly("meter", "lamp", "meter2");
        assertThat(terminalService.countViaSQL()).isEqualTo(5);
    }

    @Test
    void countForProByProtocolQueries() {
        statisticsService.countForProByProtocol();
        assertThat(resourceSpecService.findAllResourceSpecByProtocolViaSQL(ResourceConsts.PHYSICAL_PROTOCOL_MQTT))
                .extracting(spec -> spec.get("name")).containsExactly("meter", "meter2");
        // No spec uses MODBUS, so the protocol query yields an empty list, not null.
        assertThat(resourceSpecService.findAllResourceSpecByProtocolViaSQL(ResourceConsts.PHYSICAL_PROTOCOL_MODBUS)).isEmpty();
    }

    @Test
    void trendsOfAddedProQuery() {
        statisticsService.trendsOfAddedPro();
        // Rows sort by month, then category: lamps eleven months back, meters two months back,
        // then this month's two meters.
        assertThat(resourceSpecService.findAllResourceSpecOrderByCreateDateViaSQL())
                .extracting(trend -> trend.getCategoryName() + " " + trend.getCount())
                .containsExactly("lamps 1", "meters 1", "meters 2");
    }
}
