/*
 * Converts one XML file into a tree of MetaModelData nodes and prints the tree's string form.
 * Parse and parser-setup errors are caught and printed as stack traces, while I/O errors propagate
 * out of main.
 */
package be.draralix.forestmatcher;

import be.draralix.forestmatcher.metamodel.MetaModelConverter;
import be.draralix.forestmatcher.metamodel.MetaModelData;
import be.draralix.forestmatcher.tree.Node;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class MetaModelConverterTest {
	public static void main(String[] args) throws IOException {
		File javaFile = new File("/Users/jdoe/Downloads/Cob85-IF/IF142A.xml");

		MetaModelConverter javaTreeConverter = new MetaModelConverter();

		try {
			Node<MetaModelData> node = javaTreeConverter.convert(javaFile);
			System.out.println(node.toString());
		} catch (SAXException | ParserConfigurationException e) {
			e.printStackTrace();
		}
	}
}
