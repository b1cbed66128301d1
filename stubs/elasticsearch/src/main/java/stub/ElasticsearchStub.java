/*
 * Stand-in for the Elasticsearch server that es.statistics.url names: an embedded OpenSearch node whose
 * REST API answers the same _doc, _count and _search calls, on 127.0.0.1:9200 until stopped.
 */
package stub;

import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.opensearch.common.settings.Settings;
import org.opensearch.node.InternalSettingsPreparer;
import org.opensearch.node.Node;
import org.opensearch.transport.Netty4Plugin;

public class ElasticsearchStub extends Node {

    ElasticsearchStub(Settings settings) {
        super(InternalSettingsPreparer.prepareEnvironment(settings, Collections.emptyMap(), null, () -> "node"),
                List.of(Netty4Plugin.class), true);
    }

    public static void main(String[] args) throws Exception {
        // A fresh temp home on each start means no data survives a restart, unlike a persistent
        // Elasticsearch server.
        Settings settings = Settings.builder()
                .put("path.home", Files.createTempDirectory("elasticsearch-stub").toString())
                .put("network.host", "127.0.0.1")
                .put("http.port", "9200")
                .put("discovery.type", "single-node")
                .build();
        new ElasticsearchStub(settings).start();
        Thread.currentThread().join();
    }
}
