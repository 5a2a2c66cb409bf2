/*
 * Stand-in for the clust4j library's k-means, which no registry here serves: only the members that
 * this project calls. The clustering itself is handed on to commons-math3.
 */
package com.clust4j.algo;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;

public class KMeansParameters {
	private final int k;

	public KMeansParameters(int k) {
		this.k = k;
	}

	/**
	 * Clusters the rows of data into k clusters.
	 */
	public KMeans fitNewModel(Array2DRowRealMatrix data) {
		return new KMeans(k, data);
	}
}
