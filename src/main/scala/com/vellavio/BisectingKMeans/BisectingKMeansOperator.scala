/*
 * Clusters the chosen numeric columns of a DataFrame with Spark's bisecting k-means. Rows with a
 * null in any chosen column are filtered out and reported first. The rest are packed into one
 * vector column to fit the model, which then labels each kept row. The report joins the removal
 * message with each cluster centre rounded to two decimals.
 */
package com.vellavio.BisectingKMeans

import com.vellavio.BisectingKMeans.BisectingKMeansUtils._
import com.vellavio.plugin.core.OperatorParameters
import com.vellavio.plugin.core.spark.utils.SparkRuntimeUtils
import org.apache.spark.ml.clustering.BisectingKMeans
import org.apache.spark.ml.feature.VectorAssembler
import org.apache.spark.sql.DataFrame

/**
  * The operator that the platform calls.
  */
class BisectingKMeansOperator {

  def onExecution(sparkRuntimeUtils: SparkRuntimeUtils, input: DataFrame,
                  operatorParameters: OperatorParameters): (DataFrame, String) = {
    val parameter = operatorParameters.values
    val columns = parameter(columnsKey).split(",")
    val (data, message) = filterNullDataAndReportGeneral(row => columns.exists(row.getAs[Any](_) == null),
      input, operatorParameters, sparkRuntimeUtils, "due to null values")
    val features = new VectorAssembler().setInputCols(columns).setOutputCol("features").transform(data)
    val model = new BisectingKMeans().setK(parameter(nbClustersKey).toInt)
      .setMinDivisibleClusterSize(parameter(minDivisibleClusterSizeKey).toDouble)
      .setMaxIter(parameter(maxIterKey).toInt).setSeed(parameter(seedKey).toLong).fit(features)
    // The returned rows lose the assembled vector, keeping the input columns plus the model's
    // prediction column.
    val centres = model.clusterCenters.map(_.toArray.map(roundTo2Dec).mkString("(", ", ", ")"))
    (model.transform(features).drop("features"), message + "\nCentres: " + centres.mkString(" "))
  }

}
