/*
 * Reading and writing both go through the same DOM helpers. Reading parses a file and turns
 * elements into MetaModelNode trees through the recursive toNode. Writing builds a document with
 * newDocument, fills it with addElement and setAttribute, and serialises it with write. The static
 * helpers elements, attribute and parse are also used by MatchResultsImporter, which reads back
 * the matches file that exportMatches writes. All XML and parser configuration failures while
 * writing reach callers as IOException.
 */
package be.draralix.forestmatcher.metamodel;

import be.draralix.forestmatcher.CodeBase;
import be.draralix.forestmatcher.matching.MatchResults;
import be.draralix.forestmatcher.tree.ListProperty;
import be.draralix.forestmatcher.tree.Node;
import be.draralix.forestmatcher.tree.StringProperty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads AST and pattern files into metamodel trees, and writes matches and clusters as XML.
 * In an AST file, node elements (tag: type, attribute ID) and property elements alternate: a
 * property element holds the nodes of a list, or the text of one leaf.
 */
public class MetaModelConverter {
	
	public Node<MetaModelData> convert(File file) throws IOException, SAXException, ParserConfigurationException {
		// The document's root element becomes the top node of the tree.
		return toNode(parse(file).getDocumentElement());
	}
	
	/**
	 * Every .xml file under dir, searched recursively, added with its path.
	 */
	public CodeBase<MetaModelData> convertCodeBase(File dir) throws IOException, SAXException, ParserConfigurationException {
		List<Path> files;
		try (Stream<Path> paths = Files.walk(dir.toPath())) {
			// Sorting puts the files in a fixed Path order whatever order the walk yields them in.
			// The isRegularFile check leaves out directories whose names end in .xml. The
			// try-with-resources closes the walk stream before any file is converted.
			files = paths.filter(p -> p.toString().endsWith(".xml") && Files.isRegularFile(p)).sorted()
					.collect(Collectors.toList());
		}
		CodeBase<MetaModelData> base = new CodeBase<MetaModelData>();
		for (Path file : files) {
			// Each tree is added with its path as a string.
			base.add(convert(file.toFile()), file.toString());
		}
		return base;
	}
	
	/**
	 * The patterns in file order: each child element of the root holds one pattern tree.
	 */
	public List<MetaModelNode<MetaModelData>> convertPatterns(File file) throws IOException, SAXException, ParserConfigurationException {
		List<MetaModelNode<MetaModelData>> patterns = new ArrayList<MetaModelNode<MetaModelData>>();
		for (Element pattern : elements(parse(file).getDocumentElement())) {
			// Only the first child element of a pattern element is read as its tree. A pattern
			// element without child elements makes get(0) throw IndexOutOfBoundsException.
			patterns.add(toNode(elements(pattern).get(0)));
		}
		return patterns;
	}
	
	public void exportMatches(List<MatchResults<MetaModelData>> results, CodeBase<MetaModelData> base, File file) throws IOException {
		// A null pattern list writes no template elements.
		exportMatches(results, base, null, file);
	}
	
	/**
	 * Writes the match roots of each result as a pattern numbered by its index, with the visited
	 * nodes where tracking was on and, when patterns is given, the pattern's printed form.
	 */
	public void exportMatches(List<MatchResults<MetaModelData>> results, CodeBase<MetaModelData> base,
			List<MetaModelNode<MetaModelData>> patterns, File file) throws IOException {
		Document doc = newDocument("matches");
		for (int i = 0; i < results.size(); i++) {
			Element pattern = addElement(doc.getDocumentElement(), "pattern");
			// Ids are the list indices, so three results give patterns 0, 1 and 2 in list order.
			pattern.setAttribute("id", Integer.toString(i));
			if (patterns != null) {
				// patterns must hold at least as many entries as results, or get(i) throws.
				addElement(pattern, "template").setTextContent(patterns.get(i).toString());
			}
			MatchResults<MetaModelData> result = results.get(i);
			for (Node<MetaModelData> root : result.getMatchRoots()) {
				Element match = addElement(pattern, "match");
				// setAttribute leaves a null value out. A root without an ID gets a match element
				// without a root attribute, which importMatchRoots reads back as null.
				setAttribute(match, "file", base.getPath(root));
				setAttribute(match, "root", root.getData().getID());
				// This is null when tracking was off for the search, so no visited elements are
				// written.
				Set<Node<MetaModelData>> visited = result.getVisitedNodes(root);
				if (visited != null) {
					for (Node<MetaModelData> node : visited) {
						// Visited nodes without an ID are left out, since an id attribute could
						// not point to them.
						if (node.getData().getID() != null) {
							addElement(match, "visited").setAttribute("id", node.getData().getID());
						}
					}
				}
			}
		}
		write(doc, file);
	}
	
	/**
	 * Writes each cluster with its pattern ids; null gives an empty file of clusters.
	 */
	public void exportClusters(Collection<Set<Integer>> clusters, File file) throws IOException {
		Document doc = newDocument("clusters");
		if (clusters != null) {
			for (Set<Integer> cluster : clusters) {
				Element c = addElement(doc.getDocumentElement(), "cluster");
				for (Integer id : cluster) {
					addElement(c, "pattern").setAttribute("id", id.toString());
				}
			}
		}
		write(doc, file);
	}
	
	private MetaModelNode<MetaModelData> toNode(Element element) {
		// The tag becomes the node type, with no value and the ID attribute or null.
		MetaModelNode<MetaModelData> node = new MetaModelNode<MetaModelData>(new MetaModelData(element.getTagName(), null, attribute(element, "ID")));
		for (Element property : elements(element)) {
			String name = property.getTagName();
			List<Element> children = elements(property);
			// A property element without element children is a leaf. For example, a name element
			// holding " foo " gives a child under StringProperty name with the value "foo". A
			// property that has element children gets no leaf, and text beside those children is
			// ignored.
			if (children.isEmpty()) {
				MetaModelData leaf = new MetaModelData(name, property.getTextContent().trim(), null);
				node.addChild(new StringProperty(name), new MetaModelNode<MetaModelData>(leaf));
			}
			for (int i = 0; i < children.size(); i++) {
				// The index gives the position in the list. For example, a body element holding
				// three statements adds them under ListProperty body 0, 1 and 2.
				node.addChild(new ListProperty(name, i), toNode(children.get(i)));
			}
		}
		return node;
	}
	
	public static List<Element> elements(Element parent) {
		List<Element> elements = new ArrayList<Element>();
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			// Text, whitespace and comment nodes between elements are skipped.
			if (children.item(i) instanceof Element) {
				elements.add((Element)children.item(i));
			}
		}
		return elements;
	}
	
	/**
	 * The attribute's value, or null when the element has none.
	 */
	public static String attribute(Element element, String name) {
		// getAttribute alone cannot tell a missing attribute from a present one, so hasAttribute
		// is checked first.
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}
	
	public static Document parse(File file) throws IOException, SAXException, ParserConfigurationException {
		// A new factory and builder are made on every call. Malformed XML surfaces as
		// SAXException.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}
	
	private Document newDocument(String rootName) throws IOException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(doc.createElement(rootName));
			return doc;
		} catch (ParserConfigurationException e) {
			// Wrapping the exception lets the export methods declare only IOException.
			throw new IOException(e);
		}
	}
	
	private Element addElement(Element parent, String name) {
		Element element = parent.getOwnerDocument().createElement(name);
		parent.appendChild(element);
		return element;
	}
	
	private void setAttribute(Element element, String name, String value) {
		// Optional attributes such as file and root are simply left off when their value is null.
		if (value != null) {
			element.setAttribute(name, value);
		}
	}
	
	private void write(Document doc, File file) throws IOException {
		// The stream is closed whether or not the transform succeeds.
		try (OutputStream out = new FileOutputStream(file)) {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Indented output keeps the written files readable line by line.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(doc), new StreamResult(out));
		} catch (TransformerException e) {
			// Serialisation errors are rethrown as IOException, the same type the export methods
			// declare.
			throw new IOException(e);
		}
	}
}
