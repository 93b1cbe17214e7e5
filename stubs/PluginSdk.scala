// Stand-ins for the analytics platform (LocalPlatform) and its plug-in SDK.
package com.vellavio.plugin.core

import com.vellavio.BisectingKMeans.BisectingKMeansOperator
import com.vellavio.plugin.core.utils.HdfsStorageFormatType
import org.apache.spark.sql.{DataFrame, Row, SparkSession}

case class OperatorParameters(values: Map[String, String], operatorInfo: String)

object LocalPlatform {

  def run(args: Array[String]) = {
    val sparkSession = SparkSession.builder.master("local").getOrCreate()
    val input = sparkSession.read.option("header", true).option("inferSchema", true).csv(args(0))
    val parameters = OperatorParameters(args.tail.map(_.split("=", 2)).map(a => a(0) -> a(1)).toMap, "BisectingKMeans")
    new BisectingKMeansOperator().onExecution(new spark.utils.SparkRuntimeUtils(sparkSession), input, parameters)
  }

  def main(args: Array[String]): Unit = {
    val (output, report) = run(args)
    output.show(false)
    println(report)
    SparkSession.active.stop()
  }
}

package object utils {
  type HdfsStorageFormatType = String
}

package utils {

object HdfsStorageFormatType {
  val CSV = "csv"
}

object HdfsParameterUtils {
  def getAmountOfBadDataToWrite(parameters: OperatorParameters) = parameters.values("badDataToWriteKey").toInt
  def getHdfsStorageFormatType(parameters: OperatorParameters) = parameters.values("formatKey")
  def countRowsRemovedDueToNullData(parameters: OperatorParameters) = parameters.values("countKey").toBoolean
}
}

package spark.utils {

class SparkRuntimeUtils(val sparkSession: SparkSession)

object BadDataReportingUtils {
  def removeDataFromDataFrame(removeRow: Row => Boolean, dataFrame: DataFrame, amount: Int) =
    (dataFrame.filter((row: Row) => !removeRow(row)), dataFrame.filter(removeRow).limit(amount))

  def handleNullDataAsDataFrame(amount: Int, badDataPath: String, inputCount: Int, outputCount: Int,
    badData: DataFrame, sparkRuntimeUtils: SparkRuntimeUtils, format: HdfsStorageFormatType, overwrite: Boolean,
    operatorInfo: Option[String], dataRemovedDueTo: String) = {
    val path = badDataPath.replace("@default_tempdir", System.getProperty("java.io.tmpdir"))
    if (amount > 0) badData.write.mode(if (overwrite) "overwrite" else "error").format(format).save(path)
    s"Input rows: $inputCount, kept: $outputCount, removed $dataRemovedDueTo" + (if (amount > 0) s", to $path" else "")
  }
}
}
