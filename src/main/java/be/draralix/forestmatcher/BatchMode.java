/*
 * Runs the command-line matcher over a fixed table of argument rows, one full match-and-cluster
 * run per row. It also has helpers that record how many patterns each pattern file holds and map a
 * running pattern index back to the file it came from. getPatterns must be called once per file,
 * in file order, so that the sizes line up for getFoldIdx.
 */
package be.draralix.forestmatcher;

import be.draralix.forestmatcher.metamodel.MetaModelConverter;
import be.draralix.forestmatcher.metamodel.MetaModelData;
import be.draralix.forestmatcher.metamodel.MetaModelNode;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class BatchMode {

    public static Properties config;

    public static void main(final String[] args)
                        throws IOException, SAXException, ParserConfigurationException {

        run(null);

    }

    /**
     * Converts one pattern file and appends its pattern count to patternSizes, so the position of
     * each size in that list matches the order of the calls.
     */
    public static List<MetaModelNode<MetaModelData>> getPatterns(MetaModelConverter converter,
                                                                 String path,
                                                                 List<Integer> patternSizes)
            throws IOException, SAXException, ParserConfigurationException {

        List<MetaModelNode<MetaModelData>> patterns = converter.convertPatterns(new File(path));
        patternSizes.add(patterns.size());
        return patterns;
    }

    /**
     * Walks the running totals of patternSizes and returns the first file whose total reaches idx;
     * with sizes [3, 4], idx 3 gives 0 and idx 5 gives 1.
     */
    public static Integer getFoldIdx(int idx, List<Integer> patternSizes) {
        int sum = 0;
        for (int pidx = 0; pidx < patternSizes.size(); pidx++) {
            sum += patternSizes.get(pidx);
            if (idx <= sum) {
                return pidx;
            }
        }
        // Reached only when idx is larger than the sum of all sizes.
        return -1;
    }

    public static void run(String config) throws ParserConfigurationException, SAXException, IOException {

        // Each row holds exactly three positional arguments for ForestMatcherCLI.main, so no
        // config file is passed and the built-in default config is used.
        String argsList[][] = {
                {"/Users/example-user/Desktop/jhotdraw",
                        "/Users/example-user/Desktop/folds/fold1-5-patterns.xml",
                        "/Users/example-user/Desktop/clustering-results/matches_fold1-5.xml"},
                {"/Users/example-user/Desktop/jhotdraw",
                        "/Users/example-user/Desktop/folds/fold6-5-patterns.xml",
                        "/Users/example-user/Desktop/clustering-results/matches_fold6-5.xml"},
                {"/Users/example-user/Desktop/jhotdraw",
                        "/Users/example-user/Desktop/folds/fold9-5-patterns.xml",
                        "/Users/example-user/Desktop/clustering-results/matches_fold9-5.xml"}
        };

        // Rows run one after another, and an exception from one row ends the loop.
        for (String args[] : argsList) {
            ForestMatcherCLI.main(args);
        }
    }
}
