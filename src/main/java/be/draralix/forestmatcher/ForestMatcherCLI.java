/*
 * Parses a directory of metamodel ASTs and a pattern file, matches every pattern against the whole
 * code base in parallel, exports the matches as XML, and then clusters the patterns into a second
 * XML file named after the output file. The first argument picks the mode: none prints the usage
 * text, -batch hands off to the batch runner, -cluster clusters matches imported from an existing
 * file, and anything else runs the full pipeline. produceMatches fills the base and patterns
 * fields that compaction and clustering read. In -cluster mode those fields are never set.
 */
package be.draralix.forestmatcher;

import be.draralix.forestmatcher.clustering.MatchResultsImporter;
import be.draralix.forestmatcher.clustering.MinimalMatch;
import be.draralix.forestmatcher.clustering.matchesdistance.KMeansClustering;
import be.draralix.forestmatcher.clustering.matchesdistance.MatchClustering;
import be.draralix.forestmatcher.clustering.matchesdistance.MaxKMeansClustering;
import be.draralix.forestmatcher.clustering.maxcliques.MaxCliqueClustering;
import be.draralix.forestmatcher.clustering.patterndistance.PatternDistanceClustering;
import be.draralix.forestmatcher.clustering.patterndistance.PatternDistanceClusteringKmeans;
import be.draralix.forestmatcher.matching.MatchResults;
import be.draralix.forestmatcher.metamodel.MetaModelConverter;
import be.draralix.forestmatcher.metamodel.MetaModelData;
import be.draralix.forestmatcher.metamodel.MetaModelNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.ParserConfigurationException;

import me.tongfei.progressbar.ProgressBar;

import org.xml.sax.SAXException;

public class ForestMatcherCLI {

    private CodeBase<MetaModelData> base;
    private MetaModelConverter converter;
    /**
     * The position of each pattern in this list is its index, which keys the result maps and the
     * cluster sets.
     */
    private List<MetaModelNode<MetaModelData>> patterns;
    /**
     * Set by setConfig before any matching or clustering step reads it.
     */
    private Config cfg;

    public static void main(final String[] args)
            throws IOException, SAXException, ParserConfigurationException {

        if (args.length == 0) {
            System.out.println(
                    "Forestmatcher usage:\n" +
                    "\n" +
                    "java -jar forestmatcher.jar SRC_XML_DIR PATT_FILE OUTPUT_FILE [CONFIG_FILE]\n" +
                    "\n" +
                    "SRC_XML_DIR  root directory containing all Metamodel AST files\n" +
                    "PATT_FILE  path to patterns XML file produced by Freq-T\n" +
                    "OUTPUT_FILE  the output matches XML file that will be produced by ForestMatcher\n" +
                    "CONFIG_FILE  path to .json config file \n" +
                    "\n" +
                    "\n" +
                    "Example: java -jar forestmatcher.jar jhotdraw/ patterns.xml matches.xml config.json\n" +
                    "Cluster-only mode: java -jar forestmatcher.jar -cluster MATCHES_FILE OUTPUT_FILE [CONFIG_FILE]"
            );
        }
        else if (args[0].equals("-batch")) {
            BatchMode.run(args[1]);
        }
        //cluster only-mode
        else if (args[0].equals("-cluster")) {
            ForestMatcherCLI fm = new ForestMatcherCLI();
            fm.setConfig(args);

            MatchResultsImporter mi = new MatchResultsImporter();

            // The import yields, for each pattern index, the set of its minimal match roots;
            // args[2] serves only as the base name of the clusters file.
            Map<Integer, Set<MinimalMatch>> miniResults = mi.importMatchRoots(new File(args[1]));
            fm.clusterResults(miniResults, args[2]);
        }
        //all-in-one run: match + cluster
        else {
            ForestMatcherCLI fm = new ForestMatcherCLI();
            fm.setConfig(args);

            // args[2] is both the matches file written here and the base name for the clusters
            // file.
            List<MatchResults<MetaModelData>> resultsList = fm.produceMatches(args[0], args[1], args[2]);
            Map<Integer, Set<MinimalMatch>> miniResults = fm.getCompactResults(resultsList);
            fm.clusterResults(miniResults, args[2]);
        }

    }

    private void setConfig(String args[]) {
        // A config file is read only when exactly four arguments are given; otherwise the built-in
        // default applies.
        if (args.length == 4) {
            cfg = new Config(args[3]);
        }
        else {
            cfg = new Config();
        }
    }

    private List<MatchResults<MetaModelData>> produceMatches(String codeBaseRoot, String pattern, String output) throws IOException, SAXException, ParserConfigurationException {

        converter = new MetaModelConverter();
        // convert code base and patterns to metamodel
        base = converter.convertCodeBase(new File(codeBaseRoot));
        System.out.println("Parsed " + base.getSize() + " AST files.");

        patterns = converter.convertPatterns(new File(pattern));
        System.out.println("Parsed " + patterns.size() + " patterns.");

        //////////////////////////
        // start matching
        long time = System.currentTimeMillis();
        // A concurrent map, because the parallel stream writes results from several threads;
        // keying by pattern index lets the original order be rebuilt afterwards.
        Map<Integer, MatchResults<MetaModelData>> resultsMap = new ConcurrentHashMap<>();
        try (ProgressBar pb = new ProgressBar("Matching patterns...", patterns.size())) {
            patterns.parallelStream().forEach(p -> {
                Integer i = patterns.indexOf(p);

                // match each pattern with its own matcher
                ForestMatcher<MetaModelData> fm = new ForestMatcher<>(base);
                // Tracking is switched on so that the results also record the positions visited
                // during matching.
                fm.setVisitedNodeTracking(true);
                resultsMap.put(i, fm.findTemplateMatches(p));

                pb.step();
            });
        }

        // Rebuilds the results in pattern-list order, so resultsList.get(i) belongs to
        // patterns.get(i).
        List<MatchResults<MetaModelData>> resultsList = new ArrayList<>();
        for(int i = 0; i < patterns.size(); i++) {
            resultsList.add(resultsMap.get(i));
        }

        //write results so they can at least be stored
        converter.exportMatches(resultsList, base, new File(output));
        System.out.println("Matches exported to `" + output + "`.");

        long matchTime = System.currentTimeMillis();
        // Integer division truncates, so 2999 ms prints as 2 seconds.
        System.out.println("Finished matching patterns in " + (matchTime - time)/1000 + " seconds.");

        return resultsList;
    }

    private Map<Integer, Set<MinimalMatch>> getCompactResults(List<MatchResults<MetaModelData>> resultsList) {

        MatchResultsImporter mi = new MatchResultsImporter();
        // Reduces the full results to match roots per pattern index, using the parsed code base.
        return mi.getMatchRoots(resultsList, base);
    }

    private void clusterResults(
                Map<Integer, Set<MinimalMatch>> miniResults, String output
            ) throws IOException {

        long time = System.currentTimeMillis();
        Collection<Set<Integer>> clusters = null;

        int k;
        PatternDistanceClustering pc;
        MatchClustering mc;

        // A missing type key yields null, and switching on a null string throws a
        // NullPointerException.
        String type= cfg.get("clustering", "type");

        switch (type) {
            // This case clusters the pattern trees themselves rather than their matches, so it
            // uses the patterns field instead of miniResults.
            case "kmeans-ted":
                k = cfg.getInt("clustering", "k");
                pc = new PatternDistanceClusteringKmeans(k);
                clusters = pc.clusterResults(patterns);
                break;
            case "kmeans-matches":
                k = cfg.getInt("clustering", "k");
                mc = new KMeansClustering(k);
                mc.setBase(base);
                clusters = mc.clusterResults(miniResults);
                break;
            case "max-kmeans-matches":
                mc = new MaxKMeansClustering();
                mc.setBase(base);
                clusters = mc.clusterResults(miniResults);
                break;
            // The overlap threshold is read as a whole-number percentage, 30 in the default
            // config.
            case "maxcliques":
                int common = cfg.getInt("clustering", "common-percentage");
                mc = new MaxCliqueClustering(common);
                mc.setBase(base);
                clusters = mc.clusterResults(miniResults);
                break;
            // clusters stays null here and is still passed on to exportClusters below.
            default:
                System.err.println("No clustering type specified!");
                break;
        }

        long clusterTime = System.currentTimeMillis();
        System.out.println("Finished clustering patterns in " + (clusterTime - time)/1000 + " seconds.");

        //derive cluster filename from the output file name, less its extension
        String outputPrefix = output.replaceFirst("\\.\\w+$", "");
        // The regex strips the last dot and the word characters after it, so "out/matches.xml"
        // becomes "out/matches_clusters.xml"; a name with no extension just gets the suffix.
        String clusterOutput = outputPrefix + "_clusters.xml";

        MetaModelConverter converter = new MetaModelConverter();
        converter.exportClusters(clusters, new File(clusterOutput));
        System.out.println("Clusters exported to `" + clusterOutput + "`.");

    }
}
