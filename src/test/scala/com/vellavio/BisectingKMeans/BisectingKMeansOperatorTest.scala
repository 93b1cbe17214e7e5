/*
 * Runs the operator through the local platform on a seven-row point file, then checks the labelled
 * rows and the report text.
 */
package com.vellavio.BisectingKMeans

import com.vellavio.plugin.core.LocalPlatform
import org.junit.Assert.assertEquals
import org.junit.Test

class BisectingKMeansOperatorTest {

  def run(countKey: String) = LocalPlatform.run(("stubs/points.csv columnsKey=x,y nbClustersKey=2 " +
    "minDivisibleClusterSizeKey=1 maxIterKey=20 seedKey=1 badDataToWriteKey=0 countKey=" + countKey).split(" "))

  @Test def clustersEachGroupWholeAndReportsCounts(): Unit = {
    val (output, report) = run("true")
    assertEquals("[0,0,0][0,1,0][1,0,0][9,9,1][9,8,1][8,9,1]", output.collect().mkString)
    // Centres are the group means: (0,0),(0,1),(1,0) give 1/3 ≈ 0.33 per axis, and
    // (9,9),(9,8),(8,9) give 26/3 ≈ 8.67.
    assertEquals("Input rows: 7, kept: 6, removed due to null values\nCentres: (0.33, 0.33) (8.67, 8.67)", report)
  }

  @Test def tellsOfRemovedRowsWithoutCounting(): Unit =
    assertEquals("Some rows of data may have been removed due to null values. You have", run("false")._2.take(68))

}
