/*
 * Stand-in for the clust4j library's k-means model, which no registry here serves: only the
 * members that this project calls. The clustering is done by commons-math3's k-means++.
 */
package com.clust4j.algo;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.ml.clustering.CentroidCluster;
import org.apache.commons.math3.ml.clustering.DoublePoint;
import org.apache.commons.math3.ml.clustering.KMeansPlusPlusClusterer;

public class KMeans {
	/** Bounds the iterations, since a cluster that stays empty would otherwise never converge. */
	private static final int MAX_ITERATIONS = 100;

	private final int[] labels;

	KMeans(int k, Array2DRowRealMatrix data) {
		Map<DoublePoint, Integer> rows = new IdentityHashMap<>();
		List<DoublePoint> points = new ArrayList<>();
		for (int row = 0; row < data.getRowDimension(); row++) {
			DoublePoint point = new DoublePoint(data.getRow(row));
			rows.put(point, row);
			points.add(point);
		}
		List<CentroidCluster<DoublePoint>> clusters = new KMeansPlusPlusClusterer<DoublePoint>(k, MAX_ITERATIONS)
				.cluster(points);
		labels = new int[points.size()];
		for (int label = 0; label < clusters.size(); label++) {
			for (DoublePoint point : clusters.get(label).getPoints()) {
				labels[rows.get(point)] = label;
			}
		}
	}

	/**
	 * The cluster of each row, in 0..k-1.
	 */
	public int[] getLabels() {
		return labels;
	}
}
